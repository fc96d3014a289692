/*
 * Runner standing in for the installer host: CLASS [uninstall] [NAME=value ...]. It starts an
 * action, a console panel or a GUI panel with those variables, then prints every variable as
 * NAME=value and the abort code, if one was recorded, which is also its exit code.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CustomCodeRunner {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: CustomCodeRunner CLASS [uninstall] [NAME=value ...]");
            System.exit(2);
        }
        Object code = Class.forName(args[0]).newInstance();
        boolean uninstall = args.length > 1 && "uninstall".equals(args[1]);
        IAProxy proxy = code instanceof CustomCodeConsoleAction ? new CustomCodeConsoleProxy()
                : code instanceof CustomCodePanel ? new CustomCodePanelProxy()
                : uninstall ? new UninstallerProxy() : new InstallerProxy();
        for (int i = uninstall ? 2 : 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            proxy.setVariable(args[i].substring(0, eq), args[i].substring(eq + 1));
        }

        if (code instanceof CustomCodeAction) {
            if (uninstall) ((CustomCodeAction) code).uninstall((UninstallerProxy) proxy);
            else ((CustomCodeAction) code).install((InstallerProxy) proxy);
        } else if (code instanceof CustomCodeConsoleAction) {
            CustomCodeConsoleAction action = (CustomCodeConsoleAction) code;
            proxy.setService(ConsoleUtils.class, new ConsoleUtils());
            action.cccp = (CustomCodeConsoleProxy) proxy;
            action.setup();
            try {
                action.executeConsoleAction();
            } catch (PreviousRequestException e) {
                System.out.println("(back)");
            }
        } else {
            runPanel((CustomCodePanel) code, (CustomCodePanelProxy) proxy);
        }

        for (Map.Entry<String, Object> variable : proxy.variables.entrySet()) {
            System.out.println(variable.getKey() + "=" + variable.getValue());
        }
        Integer abort = proxy.getAbortCode();
        if (abort != null) System.out.println("aborted with code " + abort);
        System.exit(abort == null ? 0 : abort);
    }

    private static void runPanel(final CustomCodePanel panel, CustomCodePanelProxy proxy) throws InterruptedException {
        final Frame frame = new Frame();
        frame.setSize(700, 450);
        frame.setVisible(true);
        proxy.setService(GUIAccess.class, (GUIAccess) () -> frame);
        panel.customCodePanelProxy = proxy;
        if (!panel.setupUI(proxy)) {
            System.out.println("setupUI returned false");
            frame.dispose();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        Button next = new Button("Next");
        next.addActionListener(e -> {
            if (panel.okToContinue()) done.countDown();
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                done.countDown();
            }
        });
        frame.setTitle(panel.getTitle());
        frame.add(panel, BorderLayout.CENTER);
        frame.add(next, BorderLayout.SOUTH);
        frame.pack();
        done.await();
        frame.dispose();
    }
}
