// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.util;

public final class NumberConversions {
    private NumberConversions() {
    }

    public static double square(double num) {
        return num * num;
    }
}
