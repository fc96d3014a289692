/*
 * Checks the key in GXLICENSEKEY against the OS, product and OEM variables without prompting, and
 * records the outcome in ABORT_INSTALL through abortInst: 0 valid, 1 empty, 2 not valid, 3 key
 * from another OEM when the OEM is "23". A valid key also rewrites OEM with the key's own OEM id.
 */
package com.gx;

import com.gx.licensekey.GxLicenseKey;
import com.gx.licensekey.GxLicenseKeyOperator;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GxEvaluateLKey extends CustomCodeAction {

    public String getInstallStatusMessage() {
        return "Evaluating license key";
    }

    public String getUninstallStatusMessage() {
        return null;
    }
    public void install( InstallerProxy ip ) throws InstallException {

        String gxlicense_key = ip.substitute( "$GXLICENSEKEY$" );
        String os_nm = ip.substitute( "$prop.os.name$" );
        String product = ip.substitute( "$GXINSTPROG$" );
        String installer_OEM = ip.substitute( "$OEM$" );

        // The key object is built before the empty check because the OEM test below already needs
        // its OEM id.
        GxLicenseKey lic_key = GxLicenseKeyOperator.generate(gxlicense_key);

        System.err.println("This is GxEvaluateLKey");
        System.err.println("gxlicensekey =" + gxlicense_key);
        System.err.println("os name=" + os_nm);
        System.err.println("instProgram =" + product);
        System.err.println("oem =" + installer_OEM);

        // OEM 23 only accepts license keys issued for OEM 23
        if (installer_OEM.equals("23")
                && !installer_OEM.equalsIgnoreCase(lic_key.getOemIdAsString())) {
            System.err.println("Wrong OEM, refusing key");
            abortInst(ip, 3, installer_OEM);
            return;
        }

        // Checked after the OEM test, so with OEM "23" the wrong-OEM code 3 can be reported before
        // this one.
        if (gxlicense_key.length() == 0) {
            System.err
                    .println("No valid GXLICENSEKEY provided in installer.properties. aborting");
            abortInst(ip, 1, installer_OEM);
            return;
        }

        if ( lic_key.isValid( os_nm, product, installer_OEM ) ) {
            ip.setVariable("OEM", lic_key.getOemIdAsString());
            ip.setVariable("GXLICENSEKEY", lic_key.getKey());

            // Code 0 only records success; abortInst never aborts for it.
            abortInst(ip, 0, installer_OEM);
            return;
        }

        else
        {
            System.err
                    .println("No valid GXLICENSEKEY for OEM"+ installer_OEM +" provided in installer.properties. aborting");
            abortInst(ip, 2, installer_OEM);
            return;
        }
    }

    public void uninstall( UninstallerProxy up ) throws InstallException {
    }

    /**
     * ABORT_INSTALL is always set first, so later steps can read the code even when no abort
     * follows; only a nonzero code aborts. For example OEM "5" in a non-silent run with code 2
     * just leaves ABORT_INSTALL at 2 and the install continues.
     */
    private void abortInst(InstallerProxy ip, int error_code, String oem_s) {
        ip.setVariable("ABORT_INSTALL", error_code);
        /* For OEM 5 and 89, only call abortInstallation in silent mode */
        if ((oem_s.equals("5"))
                && (!ip.substitute("$INSTALLER_UI$")
                .equalsIgnoreCase("SILENT"))) {
            return;
        }

        if ((oem_s.equals("89"))
                && (!ip.substitute("$INSTALLER_UI$")
                .equalsIgnoreCase("SILENT"))) {
            return;
        }

        if (error_code == 0) {
            return;
        }

        ip.abortInstallation(error_code);
        return;
    }
}
