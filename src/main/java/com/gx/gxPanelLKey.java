/*
 * Builds an installer panel that asks for a license key and checks it when the user presses Next.
 * setupUI gets the installer frame, loads eight display strings either from locale keys or from
 * installer variables with English fallbacks, then builds AWT or Swing widgets according to
 * $INSTALLER_UI$, and adds an image beside the text when one loads. okToContinue reads the key
 * from the field of the same toolkit, and checkLKey judges it and stores accepted keys in the
 * GXLICENSEKEY variable. An evaluation key shows a notice and lets the user continue, while a
 * rejected key shows an error and keeps the panel. setupUI must have succeeded before the other
 * methods run, since they rely on the proxy, the frame and the fields it sets.
 */
package com.gx;

import com.gx.licensekey.GxLicenseKey;
import com.gx.licensekey.GxLicenseKeyOperator;
import com.gx.util.ImageComponent;
import com.gx.util.ImageUtils;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class gxPanelLKey extends CustomCodePanel {
	
	private static final long serialVersionUID = 20131007L;
	
	/**
	 * Holds the value of $CP_LOCALES_ENABLE$ while strings are loaded, and is later reused for the
	 * image resource path.
	 */
	private String CP_Locales;
	private Label label1;
	private Label label2;
	private TextField passwordField1;
	private JLabel jtext_1;
	private JLabel jlabel1;
	private JTextArea jlabel2;
	private JTextField jpasswordField1;
	
	private String title;
	private String label_1;
	private String label_2;
	private String text;
	private String dialogTitle;
	private String dialogText;
	private String invalidKey;
	private String dialogCancelButton;
	
	/**
	 * Kept so checkLKey, okToContinue and getOkWindow can read $INSTALLER_UI$ and write
	 * GXLICENSEKEY after setup.
	 */
	CustomCodePanelProxy ccpp;
	/**
	 * Becomes true only after a widget branch finishes, so a repeated setupUI call first removes
	 * the previously added components.
	 */
	private boolean isSetup = false;
	
	GUIAccess gui;
	/**
	 * Owner of the modal dialogs, and the source of font and colors for the Swing widgets.
	 */
	Frame f;
	
	/**
	 * Read from GXLICENSEKEY to prefill the field, so a key stored on an earlier pass shows up
	 * again.
	 */
	private String licenseKey;
	
	private ImageComponent imageComponent = null;

	public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		if(ccpp == null) return false;
		
		System.err.println("GXLicenseKeyValidationPanel errmsg: started.");
		if (isSetup)
		{
			removeAll();
		}
		
		this.gui = (GUIAccess)ccpp.getService(GUIAccess.class);

		if (gui == null) return false;
		else
		{
			f = gui.getFrame();
			if (f == null) return false;
		}
		
		this.ccpp = ccpp;



		//add locales
		CP_Locales = ccpp.substitute("$CP_LOCALES_ENABLE$");
		// Without this variable no strings can be chosen, so setup reports failure.
		if (CP_Locales == null) {
			return false;
		}
		else if (CP_Locales.equalsIgnoreCase("true")) {

			//string keys for keystone locales
			title = ccpp.getValue("gxlicenseKey.TitlePanel");
			text = ccpp.getValue("gxlicenseKey.TitlePanel");
			label_1 = ccpp.getValue("gxlicenseKey.Label");
			label_2 = ccpp.getValue("gxlicenseKey.Intro");
			dialogTitle = ccpp.getValue("gxlicenseKey.TitleMessageDlg");
			dialogText = ccpp.getValue("gxlicenseKey.ErrorMsg");
			invalidKey = ccpp.getValue("gxlicenseKey.InvalidKey");
			dialogCancelButton = ccpp.getValue("gxlicenseKey.DialogCancelButton");

			// Only title is tested: if the direct lookup gave nothing, all eight strings are
			// fetched again through $L{...} substitution.
			if (title == null)
			{
				title = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.TitlePanel}");
				text = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.TitlePanel}");
				label_1 = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.Label}");
				label_2 = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.Intro}");
				dialogTitle = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.TitleMessageDlg}");
				dialogText = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.ErrorMsg}");
				invalidKey = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.InvalidKey}");
				dialogCancelButton = ccpp.substitute("$L{gxlicenseKey.gxlicenseKey.DialogCancelButton}");

			}

			//set values. if value is null - set to empty string
			if (title == null) 			title = "";
			if (text == null) 			text = "";
			if (label_1 == null) 			label_1 = "";
			if (label_2 == null) 			label_2 = "";
			if (dialogTitle == null) 		dialogTitle = "";
			if (dialogText == null) 		dialogText = "";
			if (invalidKey == null) 		invalidKey = "";
			if (dialogCancelButton == null) 	dialogCancelButton = "";

			// This branch gives a fallback only for the title, so the other strings may stay empty
			// here.
			if (title.length() ==0 ) 		title = "CP_Locales = true";

		}

		else {

			//strings for NON-keystone locales
			label_1=ccpp.substitute("$PASSWORD_LABEL_1$");
			label_2=ccpp.substitute("$PASSWORD_LABEL_2$");
			title = ccpp.substitute("$PASSWORD_TITLE$");
			text = ccpp.substitute("$PASSWORD_TEXT$");
			dialogTitle = ccpp.substitute("$PASSWORD_DIALOG_TITLE$");
			dialogText = ccpp.substitute("$PASSWORD_DIALOG_TEXT$");
			invalidKey = ccpp.substitute("$PASSWORD_DIALOG_TEXT2$");
			dialogCancelButton = ccpp.substitute("$PASSWORD_DIALOG_CANCEL_BUTTON$");

			//null pointer check.  if value is null - set to empty.
			if (title == null) 			title = "";
			if (text == null) 			text = "";
			if (label_1 == null) 			label_1 = "";
			if (label_2 == null) 			label_2 = "";
			if (dialogTitle == null) 		dialogTitle = "";
			if (dialogText == null) 		dialogText = "";
			if (invalidKey == null) 		invalidKey = "";
			if (dialogCancelButton == null) 	dialogCancelButton = "";


			//hardcoded defaults for values that are still empty
			if (text.equals("")) 			text = "Enter your license key";
			if (title.equals("")) 			title = "Enter your license key";
			if (label_1.equals("")) 		label_1 = "Enter license key: ";
			if (label_2.equals("")) 		label_2 = "Usually the license key is located on the installation booklet, or on a label on the rear side of the CD sleeve.";
			if (dialogTitle.equals("")) 		dialogTitle = "License key validation";
			if (dialogText.equals("")) 		dialogText = "Test version - Only meant for testing purposes, key only valid for 30 days.";
			if (invalidKey.equals("")) 		invalidKey = "License key is not valid";
			if (dialogCancelButton.equals(""))	dialogCancelButton = "Cancel";

		}


		GridBagLayout layout        = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		
		licenseKey = (String) customCodePanelProxy.getVariable("GXLICENSEKEY");

		if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			System.out.println("PasswordConfirmation UI: " + ccpp.substitute("$INSTALLER_UI$"));

			// Title spans rows 0 to 4 over both columns, the intro text sits at row 1, and the
			// label and field share row 6.
			Label title1 = new Label(text, Label.CENTER);
			//
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.5; // allow horizontal stretching when the component's parent space is larger
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 5;
			constraints.gridwidth = 2;
			constraints.insets = new Insets(30, 0, 40, 0);  //margins
			constraints.anchor = GridBagConstraints.CENTER; // center the component in its display area
			layout.setConstraints(title1, constraints);
			add(title1);

			label1 = new Label(label_1, Label.CENTER);

			//
			constraints.fill = GridBagConstraints.NONE; // reset to default
			constraints.gridx = 0;
			constraints.gridy = 6;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;  //half column
			constraints.insets = new Insets(20, 5, 0, 10);
			layout.setConstraints(label1, constraints);
			add(label1);

			passwordField1 = new TextField(licenseKey);
			passwordField1.setColumns(20);
			// The echo character masks the typed key in the AWT field.
			passwordField1.setEchoChar('*');
			passwordField1.setBackground(Color.white);
			//
			constraints.gridx = 1;
			constraints.gridy = 6;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(20, 10, 0, 5);
			layout.setConstraints(passwordField1, constraints);
			add(passwordField1);
			
			label2 = new Label(label_2);
			label2.setFocusable(false);
			//
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridheight = 5;
			constraints.gridwidth = 2;
			constraints.insets = new Insets(20, 5, 0, 10);
			layout.setConstraints(label2, constraints);
			add(label2);

		}
		else if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {

			System.out.println("PasswordConfirmation UI : " + ccpp.substitute("$INSTALLER_UI$"));
			System.err.println("PasswordConfirmation UI : " + ccpp.substitute("$INSTALLER_UI$"));

			jtext_1 = new JLabel(text, JLabel.CENTER);


			// Bold version of the frame font at the same size, for example a 12 point frame font
			// gives a 12 point bold heading.
			jtext_1.setFont(new Font(f.getFont().getName(), Font.BOLD, f.getFont().getSize()));
			jtext_1.setForeground(f.getForeground());

			//
			constraints.fill = GridBagConstraints.BOTH; // resize in both directions
			constraints.weightx = 0.5; // roughly half horizontally
			constraints.weighty = 0; // don't allow vertical resizing
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER; // full width
			constraints.insets = new Insets(10, 0, 2, 0);  //margins
			constraints.anchor = GridBagConstraints.NORTH; // put the label at the top of its display area
			layout.setConstraints(jtext_1, constraints);
			add(jtext_1);

			jlabel1 = new JLabel(label_1);

			jlabel1.setFont(f.getFont());
			jlabel1.setForeground(f.getForeground());

			//
			constraints.weightx = 0.5;
			constraints.weighty = 0; // don't allow vertical resizing
			// gridx is not reset here, so the label keeps column 0 from the heading's constraints.
			constraints.gridy = 4;
			constraints.gridheight = 1;
			constraints.gridwidth = 2;  //two columns
			constraints.insets = new Insets(20, 5, 0, 2);
			layout.setConstraints(jlabel1, constraints);
			add(jlabel1);

			// A plain JTextField, so unlike the AWT field the Swing key is shown unmasked.
			jpasswordField1 = new JTextField(licenseKey, 25);
			jpasswordField1.setMargin(new Insets(2, 3, 2, 3));

			//
			constraints.weightx = .5;
			// Adds 200 pixels to the field's minimum width on top of its 25 column size.
			constraints.ipadx = 200;
			// RELATIVE puts the field right after the label in row 4, and REMAINDER lets it take
			// the rest of that row.
			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = 4;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.WEST; // put the component at the left of its display area
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(20, 10, 0, 5);
			layout.setConstraints(jpasswordField1, constraints);

			add(jpasswordField1);

			jlabel2 = new JTextArea(label_2, 2, 2);
			jlabel2.setFocusable(false);
			jlabel2.setFont(f.getFont());
			jlabel2.setForeground(f.getForeground());
			jlabel2.setBackground(new Color(232,232,240)); //match background
			jlabel2.setLineWrap(true);
			jlabel2.setWrapStyleWord(true);

			// The same constraints object is reused, so ipadx 200 and anchor WEST from the field
			// still apply to this text area and the image.
			constraints.weightx = 0.0;
			constraints.weighty = .7;
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridheight = 3;
			constraints.gridwidth = 2;
			constraints.insets = new Insets(20, 5, 0, 10);
			layout.setConstraints(jlabel2, constraints);
			add(jlabel2);
			System.out.println("layout: "+ layout.toString());
		}
		else
		{
			// Any other UI mode builds no widgets and setup fails.
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
			return false;
		}

		isSetup = true;


		if (imageComponent == null)
			imageComponent = new ImageComponent();

		// The image path comes from $LICENSEKEYIMG$ and is resolved through the proxy; a load
		// failure is only logged and setup still succeeds.
		CP_Locales = ccpp.substitute("$LICENSEKEYIMG$");
		URL imageURL = ccpp.getResource(CP_Locales);

		Image image = ImageUtils.loadImageFromURL(imageURL, imageComponent);
		if (image == null)
		{
			System.err.println("DisplayImage: " + imageURL + " could not be loaded.");
		}
		else
		{
			imageComponent.setImage(image);
		}

		// The image goes in column 2, rows 1 to 3, beside the intro text, and is added only when
		// it loaded.
		constraints.weightx = 0.0;
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridheight = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH; // resize in both directions
		if (image != null)
		{
			layout.setConstraints(imageComponent, constraints);
			add(imageComponent);
		}

		return true;
	}



	//Error Dialog
	public boolean getOkWindow(String message)
	{
		// Modal, so show blocks until the user closes the dialog; it always returns true, and
		// okToContinue uses that as its result for evaluation keys.
		ZGStandardDialog zgdUserSelect = new ZGStandardDialog(f, message, "");
		zgdUserSelect.setTitle(dialogTitle);
		zgdUserSelect.setDefaultButtonLabel("OK");
		zgdUserSelect.setCancelButtonLabel("Cancel");
		zgdUserSelect.setModal(true);
		zgdUserSelect.show();
		if (zgdUserSelect.getLastButtonPressed() == 1)
		{
			zgdUserSelect.dispose();
		}

		// The key field is cleared whatever button was pressed, so the next attempt starts empty.
		if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			passwordField1.setText("");
		}
		else if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
			jpasswordField1.setText("");
		}
		else
		{
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
		}

		return true;

	}





	/**
	 * Returns "true" for a valid key, "eval" when a test period is available, and "false"
	 * otherwise; only the first two leave the key in GXLICENSEKEY.
	 */
	public String checkLKey(String lKeyInput)
	{

		// Cleared first so a rejected key never leaves an earlier accepted key stored.
		ccpp.setVariable("GXLICENSEKEY", "");

		String osStr = ccpp.substitute("$prop.os.name$");
		String prodStr = ccpp.substitute("$GXINSTPROG$");
		String oemStr = ccpp.substitute("$OEM$");
		Boolean eval = null;

		// The checks run in order: OEM match, full validity for OS name, product and OEM, then
		// test period for the OS alone.
		GxLicenseKey lkey = GxLicenseKeyOperator.generate(lKeyInput);

		// OEM 23 only accepts keys issued for that OEM
		if (oemStr.equals("23") && !oemStr.equalsIgnoreCase(lkey.getOemIdAsString())) {
			System.err.println("Wrong OEM, refusing key");
			return "false";
		}
		else if (lkey.isValid(osStr, prodStr, oemStr)) {
			ccpp.setVariable("GXLICENSEKEY", lkey.getKey());
			return "true";
		}
		else if (lkey.testperiodAvailable(osStr)) {
			System.out.println("panelLKey: checkLKey: testPeriod is available 1");
			ccpp.setVariable("GXLICENSEKEY", lkey.getKey());
			System.out.println("panelLKey: checkLKey: testPeriod is available 2");
			return "eval";
		}
		else return "false";
	}





	//Next clicked. Invokes password checks
	public boolean okToContinue()
	{

		// Stays empty when the UI mode is unknown, and the empty string is then checked as the
		// key.
		String linput = new String("");

		if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			linput = passwordField1.getText();
		}
		else if (ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
			linput = jpasswordField1.getText();
		}
		else
		{
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
		}
		// Surrounding spaces are dropped, so " ABC " is checked as "ABC".
		String keyia2 = checkLKey(linput.trim());
		// Any result other than "true" or "eval" is treated as "false".
		String keytest = "false";
		if (keyia2.equals("true")) keytest = "true";
		if (keyia2.equals("eval")) keytest = "eval";
		
		System.out.println("gxPanelLKey:okToContinue: keytest[" + keytest + "]");
		
		if (keytest.equals("true"))
		{
			return true;
		} else {
			if (keytest.equals("eval")) {
				System.out.println("gxPanelLKey:okToContinue: recognized eval!");
				// The evaluation notice is shown and the user continues, because getOkWindow
				// returns true; the field is cleared but GXLICENSEKEY already holds the key.
				return getOkWindow(dialogText);
			} else {
				// The error message is shown and false keeps the user on this panel.
				getOkWindow(invalidKey);
				return false;
			}
		}
	}
	
	/**
	 * Null until setupUI has loaded the strings.
	 */
	public String getTitle()
	{
		return title;
	}
	
}
