/*
 * Works like the INI action but on a flat options file without sections: the IA_INI_* variables
 * choose the file, a fetch, put or remove command and the option, and GxOptionsReadWriter carries
 * it out. The outcome goes to IA_INI_RETVAL, and install and uninstall run the identical command.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GxIAOptionsReader extends CustomCodeAction {

	public String getInstallStatusMessage() {
	        return null;
	    }

    public String getUninstallStatusMessage() {
        return null;
    }

    private void runOptCommand(IAProxy iap) {

    	// An unknown command, or a file that init cannot load, leaves "failure" in IA_INI_RETVAL;
    	// an empty file name is not rejected here and only fails in init.
    	String retval = "failure";
    	String filename = iap.substitute("$IA_INI_FILENAME$");
    	String command = iap.substitute("$IA_INI_COMMAND$");
    	String optionName = iap.substitute("$IA_INI_OPTIONNAME$");
        String optionValue = iap.substitute("$IA_INI_OPTIONVALUE$");

    	GxOptionsReadWriter opt_rw = new GxOptionsReadWriter(filename);

    	if ( !opt_rw.init() ) {
    		iap.setVariable("IA_INI_RETVAL",retval);
    		return;
    	}

    	if( "fetch".equalsIgnoreCase(command) )
    	{
    		// IA_INI_RETVAL receives the option's value exactly as GxOptionsReadWriter.fetch
    		// returns it.
    		retval = opt_rw.fetch(optionName);
    	}
    	else if( "put".equalsIgnoreCase(command) )
    	{
    		if( opt_rw.put(optionName, optionValue) )
    		{
    			if( opt_rw.commit() )
    			{
    				retval = "success";
    			}
    		}
    	}
    	else if( "remove".equalsIgnoreCase(command) )
    	{
    		// remove always returns true once init has succeeded, so here "success" depends only
    		// on commit writing the file.
    		if( opt_rw.remove(optionName) )
    		{
    			if( opt_rw.commit() )
    			{
    				retval = "success";
    			}
    		}
    	}
        iap.setVariable("IA_INI_RETVAL",retval);


    }

    public void install(InstallerProxy in) throws InstallException {
    	runOptCommand(in);
    }

    public void uninstall(UninstallerProxy un) throws InstallException {
    	runOptCommand(un);
    }
}
