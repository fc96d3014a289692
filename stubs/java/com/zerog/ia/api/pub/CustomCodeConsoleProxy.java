/* Stand-in for the installer host's CustomCodeConsoleProxy: the installer variables, as IAProxy. */
package com.zerog.ia.api.pub;

public class CustomCodeConsoleProxy extends IAProxy {
}
