/*
 * Lets an installer action read, set or remove one option in an INI file, with all inputs taken
 * from IA_INI_* variables and the outcome stored in IA_INI_RETVAL. runIniCommand does the work for
 * both install and uninstall, handing the values to a GxIniReadWriter. init loads the file, then
 * either get runs, or set or remove runs followed by commit to write the file back.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GxIAIniReader extends CustomCodeAction {

    /**
     * These fields are refilled from the installer variables on every run, so nothing carries over
     * between calls.
     */
    private String command = ""; // define command (read,set,remove)
    private String section = ""; // section to be manipulated
    private String optionName = "";
    private String value = "";
    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    /**
     * Returns early without setting IA_INI_RETVAL when the file name, command, section or option
     * name is empty; the caller then sees whatever value the variable held before. A file that
     * cannot be loaded gives "failure".
     */
    private void runIniCommand(IAProxy iap) {

        String filename = iap.substitute("$IA_INI_FILENAME$");
        String retval = "failure";

        command = iap.substitute("$IA_INI_COMMAND$");
        section = iap.substitute("$IA_INI_SECTION$");
        optionName = iap.substitute("$IA_INI_OPTIONNAME$");
        value = iap.substitute("$IA_INI_OPTIONVALUE$");

        if( null == filename || "".equals(filename) ) return;
        if( null == command 	|| "".equals(command) ) return;
        if( null == section 	|| "".equals(section) ) return;
        if( null == optionName 	|| "".equals(optionName) ) return;

        System.out.println("filename=" + filename );
        System.out.println("value=" + value );
        System.err.println("filename=" + filename );
        System.err.println("value=" + value );

        GxIniReadWriter ini_rw = new GxIniReadWriter(filename);

        if( !ini_rw.init() ) {
            iap.setVariable("IA_INI_RETVAL",retval);
            return;
        }

        // Commands are matched ignoring case; an unknown command keeps "failure".
        if( "read".equalsIgnoreCase(command) )
        {
            // IA_INI_RETVAL receives the option's value, or the null that get returns when the
            // section or option is missing.
            retval = ini_rw.get(section, optionName);
        }
        else if( "set".equalsIgnoreCase(command) )
        {
            // "success" needs both the change and the write to the file to succeed; set adds a
            // missing section first.
            if( ini_rw.set( section, optionName, value) )
            {
                if( ini_rw.commit() )
                {
                    retval = "success";
                }
            }
        }
        else if( "remove".equalsIgnoreCase(command) )
        {
            // remove reports false only for a missing section, so removing an absent option from
            // an existing section still counts as success once commit works.
            if( ini_rw.remove( section, optionName) )
            {
                if( ini_rw.commit() )
                {
                    retval = "success";
                }
            }
        }

        iap.setVariable("IA_INI_RETVAL",retval);
        // Only set on runs that passed the empty-input checks and loaded the file.
        iap.setVariable("IA_INI_DEBUG_MSG","filename=" + filename + " value=" + value );

    }

    public void install(InstallerProxy in) throws InstallException {
        System.out.println("this is GxIAIniReader");
        System.err.println("this is GxIAIniReader(syserr)");
        runIniCommand(in);
    }

    public void uninstall(UninstallerProxy un) throws InstallException {
        runIniCommand(un);
    }
}
