/* Stand-in for the installer host's InstallException. */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
    private static final long serialVersionUID = 1L;
}
