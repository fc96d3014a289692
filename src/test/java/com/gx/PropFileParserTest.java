/*
 * Parses one XML property description and checks the map it fills, once read from a zip entry and
 * once from the install folder under another system name. The XML covers a folder list with an
 * empty folder element, a file list with a param attribute, a named string and a string without a
 * name.
 */
package com.gx;

import static com.gx.TestSupport.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.api.pub.InstallerProxy;

public class PropFileParserTest {

    private static final String XML = "<props>"
            + "<prop><type>FolderList</type><name>dirs</name><folder>/opt/a</folder><folder/><folder>/opt/b</folder></prop>"
            + "<prop><type>FileList</type><name>files</name><file param=\"-q\">a.exe</file></prop>"
            + "<prop><type>String</type><name>vendor</name><value>Acme</value></prop>"
            + "<prop><type>String</type><value>nameless</value></prop>"
            + "</props>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * getProps fills the given map in place; the helper returns that map for the assertions.
     */
    private static HashMap<String, ArrayList<String>> parse(String xmlPath, InstallerProxy proxy) {
        HashMap<String, ArrayList<String>> props = new HashMap<String, ArrayList<String>>();
        new PropFileParser(xmlPath, proxy, new FindExtInstaller()).getProps(props);
        return props;
    }

    /**
     * The empty folder element is dropped, a file's param is appended after the text param:, and
     * the nameless string is left out, which leaves three entries.
     */
    private static void assertParsed(HashMap<String, ArrayList<String>> props) {
        assertEquals(Arrays.asList("/opt/a", "/opt/b"), props.get("dirs"));
        assertEquals(Arrays.asList("a.exeparam:-q"), props.get("files"));
        assertEquals(Arrays.asList("Acme"), props.get("vendor"));
        assertEquals(3, props.size());
    }

    @Test
    public void onLinuxTheNamedEntryIsReadFromInstallerZip() throws Exception {
        // This test leaves os.name as it is, so the zip branch is taken only when the build runs
        // on Linux; the name passed to the parser is the entry name inside
        // InstallerData/installer.zip.
        File zip = new File("InstallerData", "installer.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("props.xml"));
            out.write(XML.getBytes("UTF-8"));
        }
        assertParsed(parse("props.xml", new InstallerProxy()));
    }

    @Test
    public void elsewhereTheNamedFileIsReadFromTheInstallFolder() throws Exception {
        String osName = System.getProperty("os.name");
        // getOS maps SunOS to NIL, which takes the install-folder branch; os.name is JVM-wide, so
        // it is restored in the finally block.
        System.setProperty("os.name", "SunOS");
        try {
            File dir = tmp.newFolder();
            TestSupport.write(new File(dir, "props.xml"), XML);
            assertParsed(parse("props.xml", with(new InstallerProxy(), "USER_INSTALL_DIR", dir.getPath())));
            // A folder without props.xml gives an empty map rather than an exception.
            assertTrue(parse("props.xml", with(new InstallerProxy(), "USER_INSTALL_DIR", tmp.newFolder().getPath())).isEmpty());
        } finally {
            System.setProperty("os.name", osName);
        }
    }
}
