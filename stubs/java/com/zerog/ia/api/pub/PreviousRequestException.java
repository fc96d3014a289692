/* Stand-in for the installer host's PreviousRequestException. */
package com.zerog.ia.api.pub;

public class PreviousRequestException extends Exception {
    private static final long serialVersionUID = 1L;
}
