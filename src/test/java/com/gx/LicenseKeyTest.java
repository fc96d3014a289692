/*
 * Exercises the licence-key evaluation action, the console panel and the GUI panel with a key
 * library that refuses every key, so each test follows the refusal path. The evaluate helper runs
 * the action on plain variables; the console test feeds standard input and captures standard
 * output; the GUI test builds the panel for each UI kind, finds its widgets by walking the AWT
 * component tree, and answers the modal error dialog from a background thread while okToContinue
 * runs on the event thread.
 */
package com.gx;

import static com.gx.TestSupport.captureOut;
import static com.gx.TestSupport.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.gx.util.ImageComponent;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

/** The licence-key jobs up to the refusal of the key, which the licence-key stand-in always gives. */
public class LicenseKeyTest {

    /**
     * Runs the evaluation action with the given key, OEM id and UI kind and returns the proxy, so
     * a test can read both ABORT_INSTALL and the recorded abort code.
     */
    private static InstallerProxy evaluate(String key, String oem, String ui) throws Exception {
        InstallerProxy proxy = with(new InstallerProxy(), "GXLICENSEKEY", key, "OEM", oem, "INSTALLER_UI", ui);
        new GxEvaluateLKey().install(proxy);
        return proxy;
    }

    @Test
    public void evaluateLKeyReportsWhyAKeyIsRefused() throws Exception {
        // Expected codes: 1 for an empty key, 2 for a key that does not validate, and 3 for an
        // empty key under OEM 23.
        InstallerProxy empty = evaluate("", "1", "GUI");
        assertEquals(1, empty.getVariable("ABORT_INSTALL"));
        assertEquals(Integer.valueOf(1), empty.getAbortCode());

        InstallerProxy invalid = evaluate("ABC", "1", "GUI");
        assertEquals(2, invalid.getVariable("ABORT_INSTALL"));
        assertEquals(Integer.valueOf(2), invalid.getAbortCode());

        assertEquals(3, evaluate("", "23", "GUI").getVariable("ABORT_INSTALL"));

        // Under OEM 5 with the GUI the action records 2 in ABORT_INSTALL but sets no abort code,
        // while the same key in SILENT mode does abort with 2.
        InstallerProxy oem5 = evaluate("ABC", "5", "GUI");
        assertEquals(2, oem5.getVariable("ABORT_INSTALL"));
        assertNull(oem5.getAbortCode());
        assertEquals(Integer.valueOf(2), evaluate("ABC", "5", "SILENT").getAbortCode());
    }

    @Test
    public void consoleLKeyChecksThePresetKeyThenAsksUntilBack() throws Exception {
        // OEM 5 with a preset key: the panel checks PRESET first, then asks; standard input
        // answers KEY-1 and then back.
        final CustomCodeConsoleProxy proxy = with(new CustomCodeConsoleProxy(), "OEM", "5", "GXLICENSEKEY", "PRESET");
        // Standard input must be replaced before ConsoleUtils is created, because its reader wraps
        // System.in when the object is constructed.
        System.setIn(new ByteArrayInputStream("KEY-1\nback\n".getBytes("UTF-8")));
        proxy.setService(ConsoleUtils.class, new ConsoleUtils());
        // The instance initializer fills the protected cccp field, as the runner does before
        // calling setup.
        final GxConsoleLKey panel = new GxConsoleLKey() {
            {
                cccp = proxy;
            }
        };
        assertTrue(panel.setup());
        assertEquals("Enter your license key", panel.getTitle());
        assertEquals("Enter license key", panel.prompt);

        // The answer back raises PreviousRequestException, so reaching the fail call would mean
        // the panel never stopped asking.
        String out = captureOut(() -> {
            try {
                panel.executeConsoleAction();
                fail("expected the way back");
            } catch (PreviousRequestException expected) {
            }
        });
        assertTrue(out, out.startsWith("Enter your license key\nUsually the license key"));
        // Two prompts appear: the first answer, KEY-1, is refused with the message, and the second
        // prompt receives back.
        assertTrue(out, out.contains("Enter license key: License key is not valid\nEnter license key: "));
        // A refused key leaves GXLICENSEKEY empty rather than holding the last answer typed.
        assertEquals("", proxy.getValue("GXLICENSEKEY"));
    }

    /**
     * Lists every component below the container depth first, each parent before its children.
     */
    private static List<Component> all(Container container) {
        List<Component> found = new ArrayList<Component>();
        for (Component c : container.getComponents()) {
            found.add(c);
            if (c instanceof Container) found.addAll(all((Container) c));
        }
        return found;
    }

    /**
     * Returns the text of the first AWT text component or focusable Swing text component and
     * replaces it when text is not null, so passing null only reads; a non-focusable Swing text
     * component is never taken for the key field.
     */
    private static String keyField(gxPanelLKey panel, String text) {
        for (Component c : all(panel)) {
            if (c instanceof TextComponent) {
                String old = ((TextComponent) c).getText();
                if (text != null) ((TextComponent) c).setText(text);
                return old;
            }
            if (c instanceof JTextComponent && ((JTextComponent) c).isFocusable()) {
                String old = ((JTextComponent) c).getText();
                if (text != null) ((JTextComponent) c).setText(text);
                return old;
            }
        }
        throw new AssertionError("no key field");
    }

    /** Waits for the dialog, reads its message and presses its default button on the event thread. */
    private static Thread pressDialogButton(final List<String> messages) {
        // Polls every 50 ms until a message has been collected: for each showing dialog it gathers
        // the non-empty labels, then queues a press of its OK button. It stops early only when
        // interrupted.
        Thread presser = new Thread(() -> {
            while (messages.isEmpty()) {
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof ZGStandardDialog) || !w.isShowing()) continue;
                    for (Component c : all(w)) {
                        if (c instanceof Label && !((Label) c).getText().isEmpty()) messages.add(((Label) c).getText());
                    }
                    // The press is dispatched on the event thread because the dialog's modal loop
                    // runs there and its button listener hides the dialog, which lets okToContinue
                    // return.
                    for (Component c : all(w)) {
                        if (c instanceof Button && "OK".equals(((Button) c).getLabel()))
                            EventQueue.invokeLater(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK")));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon the thread cannot keep the JVM alive if no dialog ever appears.
        presser.setDaemon(true);
        presser.start();
        return presser;
    }

    @Test(timeout = 60000)
    public void panelLKeyBuildsItsFormAndRefusesATypedKey() throws Exception {
        // A visible frame is what the GUIAccess service below hands out as the owner of the
        // dialog.
        final Frame frame = new Frame();
        frame.setVisible(true);
        // An 8-by-8 blank PNG is written into the folder the test classes load from and deleted in
        // the finally block.
        File image = new File(new File(LicenseKeyTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "key.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        try {
            // AWT and SWING must build the form; for CONSOLE setupUI must return false and nothing
            // else is checked.
            for (String ui : new String[] { "AWT", "SWING", "CONSOLE" }) {
                final CustomCodePanelProxy proxy = with(new CustomCodePanelProxy(), "INSTALLER_UI", ui,
                        "GXLICENSEKEY", "OLD-KEY", "LICENSEKEYIMG", "SWING".equals(ui) ? "key.png" : "");
                proxy.setService(GUIAccess.class, (GUIAccess) () -> frame);
                final gxPanelLKey panel = new gxPanelLKey() {
                    {
                        customCodePanelProxy = proxy;
                    }
                };
                if ("CONSOLE".equals(ui)) {
                    assertFalse(panel.setupUI(proxy));
                    continue;
                }
                assertTrue(ui, panel.setupUI(proxy));
                // The field starts with the preset GXLICENSEKEY value OLD-KEY and is then
                // overwritten with TYPED-KEY.
                assertEquals(ui, "OLD-KEY", keyField(panel, "TYPED-KEY"));
                boolean imageShown = false;
                for (Component c : all(panel)) imageShown |= c instanceof ImageComponent;
                assertEquals(ui, "SWING".equals(ui), imageShown);

                List<String> messages = new ArrayList<String>();
                // The presser must start before okToContinue, which blocks inside the modal dialog
                // until OK is pressed.
                Thread presser = pressDialogButton(messages);
                // as the installer's Next button does: on the event thread, where the modal dialog runs its own loop
                final boolean[] ok = { true };
                // invokeAndWait returns only after okToContinue has, so ok[0] holds its result
                // once the dialog is gone; the one-element array lets the lambda write it.
                EventQueue.invokeAndWait(() -> ok[0] = panel.okToContinue());
                assertFalse(ui, ok[0]);
                // Waits up to five seconds; if no message arrived, messages.get(0) then throws
                // instead of the comparison failing.
                presser.join(5000);
                assertEquals(ui, "License key is not valid", messages.get(0));
                // After the refusal both the field and the variable are cleared.
                assertEquals(ui, "", keyField(panel, null));
                assertEquals(ui, "", proxy.getValue("GXLICENSEKEY"));
            }
        } finally {
            frame.dispose();
            image.delete();
        }
    }
}
