/* Stand-in for the installer host's CustomCodePanelProxy: the installer variables, as IAProxy. */
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy extends IAProxy {
}
