/*
 * Stand-in for the installer host's ZGStandardDialog: a modal dialog with a message, a detail
 * line and two buttons, default (1) and cancel (2).
 */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ZGStandardDialog extends Dialog {
    private static final long serialVersionUID = 1L;

    private final Button defaultButton = new Button("OK");
    private final Button cancelButton = new Button("Cancel");
    private int lastButtonPressed = 0;

    public ZGStandardDialog(Frame owner, String message, String detail) {
        super(owner, true);
        add(new Label(message), BorderLayout.NORTH);
        add(new Label(detail), BorderLayout.CENTER);
        Panel buttons = new Panel();
        buttons.add(defaultButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
        defaultButton.addActionListener(e -> close(1));
        cancelButton.addActionListener(e -> close(2));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(0);
            }
        });
    }

    private void close(int button) {
        lastButtonPressed = button;
        setVisible(false);
    }

    public void setDefaultButtonLabel(String label) {
        defaultButton.setLabel(label);
    }

    public void setCancelButtonLabel(String label) {
        cancelButton.setLabel(label);
    }

    /** Shows the dialog; being modal, it returns when a button is pressed or the window closed. */
    @SuppressWarnings("deprecation")
    public void show() {
        pack();
        setLocationRelativeTo(getOwner());
        super.show();
    }

    public int getLastButtonPressed() {
        return lastButtonPressed;
    }
}
