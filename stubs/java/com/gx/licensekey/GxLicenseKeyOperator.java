/* Stand-in for the licence-key library's GxLicenseKeyOperator: wraps a key in a GxLicenseKey that refuses it. */
package com.gx.licensekey;

public class GxLicenseKeyOperator {
    public static GxLicenseKey generate(String key) {
        return new GxLicenseKey(key);
    }
}
