/*
 * Waits up to about 100 seconds for a registry value, asking RegKeyFinder once a second with
 * IA_REG_TOKEN and IA_REG_PATH, and stores the first non-null answer in IA_REG_RETVAL. install and
 * uninstall behave the same.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GxIAWaitForRegKey extends CustomCodeAction {

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    private void waitForRegKey(IAProxy iap) {

        final int maxIncrements = 100;

        String subkey = iap.substitute("$IA_REG_TOKEN$");
        String keyname = iap.substitute("$IA_REG_PATH$");
        // Preset to the text "null", which remains when either variable is null or no answer
        // arrives within the 100 tries.
        iap.setVariable("IA_REG_RETVAL","null");
        if( null == subkey || null == keyname ) return;

        int counter = 0;

        // poll the registry once per second until the key shows up
        while( counter < maxIncrements )
        {
            String retval = RegKeyFinder.getRegKey(subkey, keyname);
            if( null != retval )
            {
                iap.setVariable("IA_REG_RETVAL",retval);
                break;
            }
            else
            {
                // An interrupt only cuts this pause short; the loop keeps counting.
                try {
                    Thread.sleep(1000);
                } catch (final InterruptedException e) {
                    // ignore
                }
                // Printed before the increment, so the log shows 0 through 99 of 100.
                System.out.println("sysout: increment " +  counter + " of " + maxIncrements + ".");
                System.err.println("syserr: increment " +  counter + " of " + maxIncrements + ".");
                counter++;
            }

        }
    }

    public void install( final InstallerProxy in ) throws InstallException {
        waitForRegKey(in);
    }

    public void uninstall( final UninstallerProxy un ) throws InstallException {
        waitForRegKey(un);
    }
}
