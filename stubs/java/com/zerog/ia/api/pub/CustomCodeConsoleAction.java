/* Stand-in for the installer host's CustomCodeConsoleAction: a panel of the console installer. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {
    protected CustomCodeConsoleProxy cccp;

    public boolean setup() {
        return true;
    }

    public abstract void executeConsoleAction() throws PreviousRequestException;

    public abstract String getTitle();
}
