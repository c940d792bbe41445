// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** The server's language: one static instance and its key-to-text map. */
public class LocaleLanguage {
    private static final LocaleLanguage instance = new LocaleLanguage();
    private final Map<String, String> map = new HashMap<>();

    public static LocaleLanguage a() {
        return instance;
    }

    public String a(String key) {
        return map.getOrDefault(key, key);
    }

    public String a(String key, Object... args) {
        String text = a(key);
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            // A bad format gives the text unchanged here; the server returns it after "Format
            // error: ".
            return text;
        }
    }
}
