/*
 * Runs the license-key step of a console-mode install: setup loads the panel texts into instance
 * fields, localized when lookups succeed, and executeConsoleAction prints them while prompting for
 * a key until one is accepted. Each entered key goes through checkLKey, which builds a
 * GxLicenseKey and classifies it as "true", "eval" or "false", storing accepted keys in the
 * GXLICENSEKEY installer variable. setup caches the ConsoleUtils service and the proxy, and
 * executeConsoleAction fetches the service again if setup did not. A key already held in
 * GXLICENSEKEY that checks as "true" skips the prompt entirely.
 */
package com.gx;

import com.gx.licensekey.GxLicenseKey;
import com.gx.licensekey.GxLicenseKeyOperator;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

/*******************************************************************************
 // Console mode panel that asks for and checks the license key.
 ********************************************************************************/

public class GxConsoleLKey extends CustomCodeConsoleAction {

    /**
     * Static, so the proxy saved by setup is shared by every instance of this class; setup only
     * sets it once both the proxy and the ConsoleUtils service were found.
     */
    protected static CustomCodeConsoleProxy consoleProxy;
    /**
     * Defaults below are replaced in setup by localized texts wherever a lookup returns non-null;
     * title is printed first, message before the first prompt, and prompt labels each key entry.
     */
    protected String title = "Enter your license key.";
    protected String prompt = "Enter your license key:";

    protected String message = "Acme License key required";
    /**
     * Printed when a key is only good for the test period, before errorMsgConsole asks whether to
     * try another key with defaultYes and defaultNo as the two choices.
     */
    private String dialogText = "Test version - Only meant for testing purposes, key only valid for 30 days.";
    private String errorMsgConsole = "Would you like to enter a different license key?";
    private String defaultYes = "Yes";
    private String defaultNo = "No";

    /**
     * err_msg is printed after a rejected key; setup fills err_msg and console_Error from the same
     * InvalidKey text.
     */
    protected String err_msg = "License key is not valid";
    protected String console_Error = "Licensekey is not valid. Please retry.";

    /**
     * Obtained from the proxy in setup or, if setup returned before that, at the start of
     * executeConsoleAction.
     */
    private ConsoleUtils cu = null;

    /**
     * Returns true on every path, including the two early exits for a missing proxy or
     * ConsoleUtils service; those exits leave all texts at their defaults.
     */
    public boolean setup() {
        super.setup();
        String stringTitlePanel = null;
        String gxlicenseKey_DefaultNo_text = null;
        String gxlicenseKey_DefaultYes_text = null;
        String stringErrorMsgConsole = null;
        String stringErrorMsg = null;
        String stringConsoleError = null;
        String stringErrorMsgInvalidKey = null;
        String stringIntro = null;
        String stringLabel = null;

        if (cccp == null)
        {
            System.out.println( "sysout: CustomCodeConsoleProxy is null! Aborting!" );
            System.err.println( "syserr: CustomCodeConsoleProxy is null! Aborting!" );
            return true;
        }

        cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

        if (cu == null)
        {
            System.out.println( "sysout: " + "ConsoleUtils is null! Aborting!" );
            System.err.println( "syserr: " + "ConsoleUtils is null! Aborting!" );
            return true;
        }

        // save a reference to the CustomCodeConsoleProxy
        consoleProxy = cccp;

        // Only the value "true" (case ignored) makes texts come from getValue lookups; any other
        // value goes straight to the $L{...} substitutions below.
        String locales = "$CP_LOCALES_ENABLE$";
        locales = consoleProxy.substitute(locales);

        // read the localized texts when locales are enabled
        if (locales.equalsIgnoreCase("true")) {
            stringTitlePanel = cccp.getValue("gxlicenseKey.TitlePanel");
            stringLabel = cccp.getValue("gxlicenseKey.Label");
            stringIntro = cccp.getValue("gxlicenseKey.Intro");
            stringErrorMsgInvalidKey = cccp.getValue("gxlicenseKey.InvalidKey");
            stringErrorMsg = cccp.getValue("gxlicenseKey.ErrorMsg");
            stringConsoleError = cccp.getValue("gxlicenseKey.InvalidKey");
            stringErrorMsgConsole = cccp
                    .getValue("gxlicenseKey.ErrorMsgConsole");
            gxlicenseKey_DefaultYes_text = cccp.getValue("gxlicenseKey.DefaultYes");
            gxlicenseKey_DefaultNo_text = cccp
                    .getValue("gxlicenseKey.DefaultNo");
        }

        // The fallback is keyed on the title alone: if getValue found a title, the other texts
        // stay as getValue returned them, and null ones keep the field defaults below.
        if (stringTitlePanel == null || stringTitlePanel.length() == 0) {
            stringTitlePanel = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.TitlePanel}");
            stringLabel = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.Label}");
            stringIntro = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.Intro}");
            stringErrorMsgInvalidKey = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.InvalidKey}");
            stringErrorMsg = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.ErrorMsg}");
            stringConsoleError = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.InvalidKey}");
            stringErrorMsgConsole = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.ErrorMsgConsole}");
            gxlicenseKey_DefaultYes_text = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.DefaultYes}");
            gxlicenseKey_DefaultNo_text = cccp
                    .substitute("$L{gxlicenseKey.gxlicenseKey.DefaultNo}");
        }

        if (stringTitlePanel != null) {
            title = stringTitlePanel;
        }

        if (stringIntro != null) {
            message = stringIntro;
        }

        // Drops the label's last character, so a label "Key:" becomes the prompt "Key".
        if (stringLabel != null) {
            prompt = stringLabel.substring(0, stringLabel.length() - 1);
        }

        if (stringErrorMsgInvalidKey != null) {
            err_msg = stringErrorMsgInvalidKey;
        }

        if (stringConsoleError != null) {
            console_Error = stringConsoleError;
        }

        if (stringErrorMsg != null) {
            dialogText = stringErrorMsg;
        }

        if (stringErrorMsgConsole != null) {
            errorMsgConsole = stringErrorMsgConsole;
        }

        if (gxlicenseKey_DefaultYes_text != null) {
            defaultYes = gxlicenseKey_DefaultYes_text;
        }

        if (gxlicenseKey_DefaultNo_text != null) {
            defaultNo = gxlicenseKey_DefaultNo_text;
        }

        return true;
    }

    /**
     * Returns "true" for a valid key, "eval" when the key is not valid but testperiodAvailable
     * allows the test period for this OS, and "false" otherwise. GXLICENSEKEY is emptied first, so
     * it stays empty after "false" and holds lic_key.getKey() after "true" or "eval". The OEM test
     * runs first and, when it fails, aborts the installation with code 300 before validity is
     * looked at.
     */
    public String checkLKey (String lkey) {
        String status = null;
        cccp.setVariable("GXLICENSEKEY", "");
        GxLicenseKey lic_key = null;
        lic_key = GxLicenseKeyOperator.generate(lkey);

        // Resolved through the proxy and passed on to isValid and testperiodAvailable.
        String os_name = "$prop.os.name$";
        String product = "$GXINSTPROG$";
        String installer_OEM = "$OEM$";

        installer_OEM = cccp.substitute(installer_OEM);
        os_name = cccp.substitute(os_name);
        product = cccp.substitute(product);

        // Only when the installer's OEM is "23" must the key's OEM id match it, case ignored; for
        // other OEMs this test is skipped and isValid decides.
        if (installer_OEM.equals("23")
                && !installer_OEM.equalsIgnoreCase(lic_key.getOemIdAsString())) {
            // license key intended for another OEM, quit installation
            System.err.println("Wrong OEM, refusing key");
            cccp.abortInstallation(300);
            status = "false";
        } else if (lic_key.isValid(os_name, product, installer_OEM)) {
            cccp.setVariable("GXLICENSEKEY", lic_key.getKey());
            status = "true";
        } else if (lic_key.testperiodAvailable(os_name)) {
            cccp.setVariable("GXLICENSEKEY", lic_key.getKey());
            status = "eval";
        } else {
            status = "false";
        }
        return status;
    }



    /**
     * Re-prompts until checkLKey returns "true". A test-period key prints dialogText and asks
     * whether to enter another; answering with defaultNo leaves the loop, with GXLICENSEKEY still
     * holding that key from checkLKey. A key rejected outright prints err_msg and prompts again.
     */
    public void executeConsoleAction() throws PreviousRequestException {

        String lkey = null;

        // setup may have returned before fetching ConsoleUtils, so it is looked up again here.
        if( cu == null && cccp != null ) {
            cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
        }

        if( cu == null )
        {
            System.out.println( "sysout: ConsoleUtils is null!" );
            System.err.println( "syserr: ConsoleUtils is null!" );
        }
        else
        {
            // show title first in console
            cu.wprintln( title );
        }


        if( cccp == null )
        {
            System.out.println( "sysout: cccp is null! Aborting!" );
            System.err.println( "syserr: cccp is null! Aborting!" );
            return;
        }

        // checkLKey stores accepted keys in this variable, so coming back to this panel after a
        // valid key skips the prompt.
        lkey = cccp.substitute("$GXLICENSEKEY$");

        // do not ask again when a valid license key is already set
        if (!lkey.equals("") && checkLKey(lkey).equals("true"))
        {
            cu.wprintln( "returning without demanding key" );
            return;
        }

        cu.wprintln(message);

        // The first entry is trimmed of surrounding whitespace before it is checked.
        lkey = cu.promptAndGetValue(prompt, true).trim();

        // Each pass calls checkLKey in this test and again below to tell "eval" from "false";
        // every call clears and then resets GXLICENSEKEY.
        while (!(checkLKey(lkey).equals("true"))) {

            if ( checkLKey(lkey).equals("eval")) {
                cu.wprintln(dialogText);
                String response = cu.promptAndBilateralChoice(errorMsgConsole,
                        defaultYes, defaultNo);
                // The response is compared with the defaultNo text passed as the second choice;
                // any other response leads to a new prompt.
                if ( response.equals(defaultNo)) {
                    break;
                }
            } else {
                cu.wprintln(err_msg);
            }
            lkey = cu.promptAndGetValue(prompt, true);

        }
    }



    //Returns TitlePanel Identifier
    public String getTitle() {
        return title;
    }

}
