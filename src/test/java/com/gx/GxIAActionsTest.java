/*
 * Drives the two INI-style installer actions on temporary files: each test builds a proxy holding
 * the IA_INI_* variables, runs install or uninstall, then checks IA_INI_RETVAL and the file's
 * text. The TemporaryFolder rule gives each test a fresh folder, so files written by one test
 * never reach another.
 */
package com.gx;

import static com.gx.TestSupport.text;
import static com.gx.TestSupport.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/** The INI and options actions, as the installer runs them with its variables. */
public class GxIAActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every INI command built here targets section S, option a and value 1; only the file and the
     * command vary between calls.
     */
    private InstallerProxy ini(File file, String command) {
        return with(new InstallerProxy(), "IA_INI_FILENAME", file.getPath(), "IA_INI_COMMAND", command,
                "IA_INI_SECTION", "S", "IA_INI_OPTIONNAME", "a", "IA_INI_OPTIONVALUE", "1");
    }

    @Test
    public void iniActionSetsReadsAndRemovesAnOption() throws Exception {
        File file = tmp.newFile("t.ini");
        InstallerProxy set = ini(file, "set");
        new GxIAIniReader().install(set);
        assertEquals("success", set.getValue("IA_INI_RETVAL"));
        // The expected text fixes the layout: the section header line, then name, space, equals
        // sign, space and value, with a \n line ending.
        assertTrue(text(file).contains("[S]\na = 1"));

        InstallerProxy read = ini(file, "read");
        new GxIAIniReader().install(read);
        assertEquals("1", read.getValue("IA_INI_RETVAL"));

        // Remove runs through uninstall, so it needs an UninstallerProxy; no option value is given
        // because only the name is removed.
        UninstallerProxy remove = with(new UninstallerProxy(), "IA_INI_FILENAME", file.getPath(),
                "IA_INI_COMMAND", "remove", "IA_INI_SECTION", "S", "IA_INI_OPTIONNAME", "a");
        new GxIAIniReader().uninstall(remove);
        assertEquals("success", remove.getValue("IA_INI_RETVAL"));
        assertFalse(text(file).contains("a = 1"));
    }

    @Test
    public void iniActionWithoutFileNameLeavesResultUnsetAndFailsOnAMissingFile() throws Exception {
        // new File("") gives an empty IA_INI_FILENAME; the result variable must then stay unset,
        // unlike the missing-file case below, which reports failure.
        InstallerProxy proxy = ini(new File(""), "set");
        new GxIAIniReader().install(proxy);
        assertNull(proxy.getVariable("IA_INI_RETVAL"));

        // The folder named missing does not exist, so the read cannot find the file and the action
        // must report failure.
        proxy = ini(new File(tmp.getRoot(), "missing/t.ini"), "read");
        new GxIAIniReader().install(proxy);
        assertEquals("failure", proxy.getValue("IA_INI_RETVAL"));
    }

    @Test
    public void optionsActionPutsFetchesRemovesAndRefusesUnknownCommands() throws Exception {
        File file = tmp.newFile("o.cfg");
        // Commands and expected results run in step on one file: put stores a, fetch gives 1,
        // remove succeeds, the second fetch gives null because a is gone, and the unknown command
        // list gives failure.
        String[] commands = { "put", "fetch", "remove", "fetch", "list" };
        String[] results = { "success", "1", "success", null, "failure" };
        for (int i = 0; i < commands.length; i++) {
            InstallerProxy proxy = with(new InstallerProxy(), "IA_INI_FILENAME", file.getPath(),
                    "IA_INI_COMMAND", commands[i], "IA_INI_OPTIONNAME", "a", "IA_INI_OPTIONVALUE", "1");
            new GxIAOptionsReader().install(proxy);
            // The command is the assertion message, so a failing step names itself.
            assertEquals(commands[i], results[i], proxy.getValue("IA_INI_RETVAL"));
        }
        // After remove the file holds no a at all, not even an empty entry.
        assertFalse(text(file).contains("a"));

        InstallerProxy missing = with(new InstallerProxy(), "IA_INI_FILENAME", new File(tmp.getRoot(), "missing/o.cfg").getPath(),
                "IA_INI_COMMAND", "fetch", "IA_INI_OPTIONNAME", "a");
        new GxIAOptionsReader().install(missing);
        assertEquals("failure", missing.getValue("IA_INI_RETVAL"));
    }
}
