/*
 * Holds build constants, implicitly public static final; the ${...} values are plain text to Java,
 * which does not expand them.
 */
package com.gx;

public interface IGXGetBuildVersion {
    final String   buildversionnumber = "5.27.5";
    final String   oemid  = "5";
    final String INSTALLER_VERSION = "${installer_version}";
    final String BUILDNUMBER = "${BUILDNUMBER}";
    final String INSTALLER_BITNESS = "${INSTALLER.BITNESS}";
    final String  COMPANY_NAME ="NORTHWIND - SYSTEMS";

}
