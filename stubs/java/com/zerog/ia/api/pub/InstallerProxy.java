/* Stand-in for the installer host's InstallerProxy: the installer variables, as IAProxy. */
package com.zerog.ia.api.pub;

public class InstallerProxy extends IAProxy {
}
