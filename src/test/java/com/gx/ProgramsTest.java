/*
 * Runs the command-line programs through their main methods and the regex action through install
 * and uninstall, checking printed text via captureOut and written files via text. Programs that
 * read a static filename field have it pointed at a temporary file first. The last test also
 * changes the default time zone and restores it in a finally block, since that setting is global
 * to the JVM.
 */
package com.gx;

import static com.gx.TestSupport.captureOut;
import static com.gx.TestSupport.text;
import static com.gx.TestSupport.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/** The command-line programs and the regex action; the working directory is target/. */
public class ProgramsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void matchRegexGivesTheFirstWholeMatch() throws Exception {
        // The pattern [0-9]+ first matches 13 in COM13:9600,n,8,1, so 9600 is never reached.
        InstallerProxy install = with(new InstallerProxy(), "SRC_STRING", "COM13:9600,n,8,1", "REGEX_PATTERN", "[0-9]+");
        new GxMatchRegex().install(install);
        assertEquals("13", install.getValue("REGEX_RESULT"));

        // COM has no digit, so nothing matches and the result is the text failed, not null.
        UninstallerProxy uninstall = with(new UninstallerProxy(), "SRC_STRING", "COM", "REGEX_PATTERN", "[0-9]+");
        new GxMatchRegex().uninstall(uninstall);
        assertEquals("failed", uninstall.getValue("REGEX_RESULT"));

        assertEquals("13", TstMatchRegex.matchme("COM13:9600,n,8,1", "[0-9]+"));
    }

    @Test
    public void iniProgramWritesReadsAndRemoves() throws Exception {
        File ini = tmp.newFile("default.ini");
        TestIniReadWriter.filename = ini.getPath();
        TestIniReadWriter.main(new String[] { "write", "S", "a", "1" });
        assertTrue(text(ini).contains("[S]\na = 1"));
        String out = captureOut(() -> TestIniReadWriter.main(new String[] { "read", "S", "a" }));
        assertTrue(out, out.contains("content of a in Section S is:1"));
        TestIniReadWriter.main(new String[] { "remove", "S", "a" });
        assertFalse(text(ini).contains("a = 1"));

        TestIniReadWriter.main(new String[] { "write", "S", "BattInstDate", "x" });
        // Writing BattInstDate is expected to store today's date in day.month.year form without
        // leading zeros instead of the given value x.
        String today = new SimpleDateFormat("d.M.yyyy").format(new Date());
        assertTrue(text(ini).contains("BattInstDate = " + today));
    }

    @Test
    public void optionsProgramRemoveIsSaved() throws Exception {
        File cfg = tmp.newFile("ups.cfg");
        TestOptReadWriter.filename = cfg.getPath();
        TestOptReadWriter.main(new String[] { "put", "a", "1" });
        assertTrue(text(cfg).contains("a = 1"));
        TestOptReadWriter.main(new String[] { "remove", "a" });
        assertFalse(text(cfg).contains("a"));
    }

    @Test
    public void testmeListsFoldersAndFileSizes() throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "sub").mkdir();
        // 2048 x characters make a 2048-byte file, expected in the listing as 2k, while the 1-byte
        // file below is expected as plain 1.
        TestSupport.write(new File(dir, "f.bin"), new String(new char[2048]).replace('\0', 'x'));
        String out = captureOut(() -> Testme.main(new String[] { dir.getPath() }));
        // Folders print in brackets; files print name, tab, extension, tab, size.
        assertTrue(out, out.contains("[sub]\n"));
        assertTrue(out, out.contains("f.bin\tbin\t2k\n"));

        // a plain file name in the working folder lists that folder; a name without a dot has no extension
        TestSupport.write(new File("testme-plain"), "x");
        out = captureOut(() -> Testme.main(new String[] { "testme-plain" }));
        assertTrue(out, out.contains("testme-plain\t\t1\n"));
    }

    @Test
    public void myTestStartsTheDriverAndLogsA24HourTime() throws Exception {
        // Where the separator is /, this backslash path is one relative file name in the working
        // folder, so a shell script can be written there for the program to start; it leaves
        // driver.marker as proof it ran.
        File driver = new File("E:\\buf\\test\\EclipseIASmaples\\IA_Samples" + File.separator + "PL-2303 Driver Installer.exe");
        TestSupport.write(driver, "#!/bin/sh\necho started > driver.marker\n");
        driver.setExecutable(true);
        File marker = new File("driver.marker");
        File log = new File("d:\\buf\\makuz_code_standalone_test.log");
        marker.delete();
        log.delete();
        // a zone where it is now 15 o'clock, which a 12-hour clock writes as 03
        int offset = 15 - Integer.parseInt(new SimpleDateFormat("H") {
            {
                setTimeZone(TimeZone.getTimeZone("UTC"));
            }
        }.format(new Date()));
        TimeZone zone = TimeZone.getDefault();
        // Offsets above 12 wrap to the other side: UTC hour 1 gives 14, used as 14 - 24 = -10, and
        // in GMT-10:00 the local hour is again 15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            captureOut(() -> MyTest.main(new String[0]));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(marker.exists());
        // The log line must show eight digits, then the hour as 15, or 16 if the hour turned
        // during the run, so a 12-hour 03 fails; the line ends in CRLF.
        assertTrue(text(log), text(log).matches("\\d{8} 1[56]:\\d\\d:\\d\\d : bin vor dem Aufruf des Prozesses.\r\n"));
    }
}
