/*
 * Stand-in for the installer host's IAProxy (InstallAnywhere is not to be had): holds the
 * installer variables and services of one run. Only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IAProxy {

    private static final Pattern REFERENCE = Pattern.compile("\\$L\\{([^.}]*)\\.([^}]*)\\}|\\$([\\w.]+)\\$");

    final Map<String, Object> variables = new TreeMap<String, Object>();
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private Integer abortCode = null;

    /** Replaces each $NAME$ with its variable and each $L{bundle.key} with key from bundle.properties. */
    public String substitute(String text) {
        Matcher m = REFERENCE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = m.group(3) == null ? localized(m.group(1), m.group(2)) : getValue(m.group(3));
            if (value == null && m.group(3) != null && m.group(3).startsWith("prop.")) {
                value = System.getProperty(m.group(3).substring(5));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String localized(String bundle, String key) {
        Properties texts = new Properties();
        try (InputStream in = IAProxy.class.getClassLoader().getResourceAsStream(bundle + ".properties")) {
            if (in != null) texts.load(in);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return texts.getProperty(key);
    }

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    public String getValue(String name) {
        Object value = variables.get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** Registers a service, as the host does before it starts an action or panel. */
    public void setService(Class<?> type, Object service) {
        services.put(type, service);
    }

    public Object getService(Class<?> type) {
        return services.get(type);
    }

    public URL getResource(String name) {
        return IAProxy.class.getClassLoader().getResource(name);
    }

    /**
     * This stub only prints and records the code; it does not stop the run, unlike the real host,
     * which ends the installation.
     */
    public void abortInstallation(int code) {
        System.out.println("abortInstallation(" + code + ")");
        abortCode = code;
    }

    /** The code of the last abortInstallation call, or null. */
    public Integer getAbortCode() {
        return abortCode;
    }
}
