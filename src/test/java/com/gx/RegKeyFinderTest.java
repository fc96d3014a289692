/*
 * Both tests share one fixture, written once per class, and one query over the Acme key and its
 * subkeys.
 */
package com.gx;

import static com.gx.TestSupport.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zerog.ia.api.pub.InstallerProxy;

/** Registry look-ups through the reg stand-in, which reads registry.txt in the working directory. */
public class RegKeyFinderTest {

    private static final String QUERY = "reg query \"HKLM\\SOFTWARE\\Acme\" /s";

    @BeforeClass
    public static void writeRegistry() throws Exception {
        // Lines are tab-separated key path, value name, type and data; RegKeyFinder keeps
        // everything after the type as data, so the space in the InstallDir path survives.
        TestSupport.write(new File("registry.txt"), "HKLM\\SOFTWARE\\Acme\tVersion\tREG_SZ\t1.0\n"
                + "HKLM\\SOFTWARE\\Acme\\Paths\tInstallDir\tREG_SZ\tC:\\Program Files\\Acme\n");
    }

    @Test
    public void waitForRegKeyStoresTheDataOfTheNamedValue() throws Exception {
        InstallerProxy proxy = with(new InstallerProxy(), "IA_REG_PATH", QUERY, "IA_REG_TOKEN", "InstallDir");
        new GxIAWaitForRegKey().install(proxy);
        assertEquals("C:\\Program Files\\Acme", proxy.getValue("IA_REG_RETVAL"));
    }

    @Test
    public void regKeyFinderGivesNullForAMissingNameOrKey() {
        // Null comes both from a value name that is not listed and from a key that has no entries.
        assertNull(RegKeyFinder.getRegKey("Missing", QUERY));
        assertNull(RegKeyFinder.getRegKey("InstallDir", "reg query \"HKLM\\SOFTWARE\\Other\" /s"));
    }
}
