/* Stand-in for the installer host's UninstallerProxy: the installer variables, as IAProxy. */
package com.zerog.ia.api.pub;

public class UninstallerProxy extends IAProxy {
}
