/* Stand-in for the installer host's CustomCodePanel: a panel of the GUI installer. */
package com.zerog.ia.api.pub;

public abstract class CustomCodePanel extends java.awt.Panel {
    private static final long serialVersionUID = 1L;

    protected CustomCodePanelProxy customCodePanelProxy;

    public abstract boolean setupUI(CustomCodePanelProxy ccpp);

    public abstract boolean okToContinue();

    public abstract String getTitle();
}
