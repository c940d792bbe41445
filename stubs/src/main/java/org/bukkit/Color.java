// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) {
        // Bits above the low 24 are masked off here. The real Color rejects them, and channels
        // outside 0 to 255, with IllegalArgumentException.
        this.rgb = rgb & 0xFFFFFF;
    }

    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red << 16 | green << 8 | blue);
    }

    public int asRGB() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(rgb).toUpperCase() + "]";
    }
}
