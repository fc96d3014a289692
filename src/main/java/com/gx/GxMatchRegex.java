/*
 * Stores in REGEX_RESULT the first part of SRC_STRING matched by REGEX_PATTERN, found with
 * GxRegexMatcher.matchme, in both install and uninstall.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GxMatchRegex extends CustomCodeAction {


    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy in) throws InstallException {

        String string = in.substitute("$SRC_STRING$") ;
        String pattern = in.substitute("$REGEX_PATTERN$") ;
        String retval = "failed";

        // matchme itself returns "failed" when nothing matches or the pattern does not compile,
        // and that passes through this branch; only an empty match reaches the line below, e.g.
        // "b*" on "abc" matches "" at the start and gives "failed".
        if( 0 < (retval = GxRegexMatcher.matchme(string, pattern)).length())
        {
            in.setVariable("REGEX_RESULT", retval );
            return;
        }

        in.setVariable("REGEX_RESULT", "failed" );
    }

    public void uninstall(UninstallerProxy un) throws InstallException {
        String string = un.substitute("$SRC_STRING$") ;
        String pattern = un.substitute("$REGEX_PATTERN$") ;
        String retval = "failed";

        if( 0 < (retval = GxRegexMatcher.matchme(string, pattern)).length())
        {
            un.setVariable("REGEX_RESULT", retval );
            return;
        }

        un.setVariable("REGEX_RESULT", "failed" );
    }
}
