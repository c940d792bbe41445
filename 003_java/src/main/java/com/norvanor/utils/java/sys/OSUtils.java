/*
 * Classifies the platform by the prefix of the os.name property. The value is lowercased with
 * Locale.ROOT so the result does not depend on the default locale's case rules.
 */
package com.norvanor.utils.java.sys;

import java.util.Locale;

public class OSUtils {

    public static String getOSName() {
        return System.getProperty("os.name");
    }

    public static boolean isWindows() {
        return os().startsWith("windows");
    }

    public static boolean isMac() {
        return os().startsWith("mac");
    }

    public static boolean isLinux() {
        return os().startsWith("linux");
    }

    private static String os() {
        return getOSName().toLowerCase(Locale.ROOT);
    }
}
