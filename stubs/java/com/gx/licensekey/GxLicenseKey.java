/*
 * Stand-in for the licence-key library's GxLicenseKey, which is not part of this project. It
 * refuses every key, always: no key is valid and no test period is available.
 */
package com.gx.licensekey;

public class GxLicenseKey {
    private final String key;

    GxLicenseKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** Reads no OEM id from the key. */
    public String getOemIdAsString() {
        return "";
    }

    public boolean isValid(String os, String product, String oem) {
        return false;
    }

    public boolean testperiodAvailable(String os) {
        return false;
    }
}
