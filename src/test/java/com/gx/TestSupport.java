/*
 * Static helpers shared by the tests: filling proxy variables from name-value pairs, running a job
 * with standard output redirected into a buffer, and reading or writing a file as UTF-8.
 */
package com.gx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.zerog.ia.api.pub.IAProxy;

/** Helpers for the tests: proxies with variables, captured standard output, file text. */
final class TestSupport {

    /**
     * Like Runnable but allowed to throw, so test lambdas can call code with checked exceptions.
     */
    interface Job {
        void run() throws Exception;
    }

    /**
     * Arguments are read two at a time as name then value; an odd count makes the last name throw
     * ArrayIndexOutOfBoundsException.
     */
    static <P extends IAProxy> P with(P proxy, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            proxy.setVariable(namesAndValues[i], namesAndValues[i + 1]);
        }
        return proxy;
    }

    static String captureOut(Job job) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, and the finally block restores the original stream even when the job
        // throws, so later tests print normally.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            job.run();
        } finally {
            System.setOut(original);
        }
        return out.toString("UTF-8");
    }

    static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void write(File file, String text) throws IOException {
        // getAbsoluteFile matters because a bare name such as registry.txt has no parent, and
        // getParentFile would give null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
