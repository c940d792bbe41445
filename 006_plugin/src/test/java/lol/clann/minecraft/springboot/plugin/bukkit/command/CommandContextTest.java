/*
 * Checks CommandContext.parse on words split on single spaces, as a command line arrives: quoted
 * text, backslash escapes, --name=value flags, and malformed input.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommandContextTest {

    /** Bukkit hands the words split on single spaces. */
    private static CommandContext parse(String line) {
        // Splitting on single spaces turns a double space into an empty word, which the parser
        // must restore inside quotes.
        return CommandContext.parse("cmd", line.split(" "));
    }

    @Test
    void quotesEscapesAndFlags() {
        // The words include a quoted flag value, a quote spanning a double space, an escaped
        // space, a quote opened mid-word, a bare "--" and an empty quoted string.
        String[] origin = "give --player=\"a b\" \"x  y\" c\\ d x\" z\" --page=2 --help --e= -- \"\"".split(" ");
        CommandContext context = CommandContext.parse("cmd", origin);
        // Arguments keep their order with flags removed: "x  y" keeps its two spaces, "c\ d"
        // becomes "c d", x" z" becomes "x z", "--" stays an argument, and "" is an empty argument.
        assertArrayEquals(new String[]{"give", "x  y", "c d", "x z", "--", ""}, context.getArgs());
        Map<String, String> flags = new HashMap<>();
        flags.put("player", "a b");
        flags.put("page", "2");
        // A flag with no '=' and a flag ending in '=' both get an empty value.
        flags.put("help", "");
        flags.put("e", "");
        assertEquals(flags, context.getFalgMap());
        assertEquals("cmd", context.getCommand());
        // The original words are kept unchanged alongside the parsed result.
        assertArrayEquals(origin, context.getOrigin());
        // Flags between arguments are removed, and a repeated flag keeps the later value, "2".
        assertArrayEquals(new String[]{"a", "b"}, parse("--x=1 a --x=2 b").getArgs());
        assertEquals("2", parse("--x=1 a --x=2 b").getFalgMap().get("x"));
        assertEquals(0, CommandContext.parse("cmd", new String[0]).getArgs().length);
    }

    @Test
    void malformedLines() {
        // An unclosed quote, a trailing backslash and text right after a closing quote each throw.
        assertThrows(RuntimeException.class, () -> parse("a \"open"));
        assertThrows(RuntimeException.class, () -> parse("a b\\"));
        assertThrows(RuntimeException.class, () -> parse("\"a\"b"));
    }
}
