/*
 * Checks RawMessage JSON output for text, colour, click and hover parts, the cleared state, and
 * ordering by plain text.
 */
package lol.clann.minecraft.springboot.api.bukkit.rawmessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lol.clann.minecraft.springboot.TestBeans;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class RawMessageTest {

    @Test
    void textColourAndClickParts() {
        // Colour and runCommand attach to "a", suggestCommand to "b", and "c" stays bare, since
        // each call edits the newest part.
        RawMessage msg = RawMessage.createRawMessage("a").color(ChatColor.GREEN).runCommand("spawn")
                .then("b").suggestCommand("/home x").then("c");
        // Expected output shows that run_command gains a leading slash ("spawn" becomes "/spawn")
        // while suggest_command keeps its value, and that keys appear in insertion order.
        assertEquals("{\"text\":\"\",\"extra\":["
                + "{\"text\":\"a\",\"color\":\"green\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/spawn\"}},"
                + "{\"text\":\"b\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/home x\"}},"
                + "{\"text\":\"c\"}]}", msg.toJSON().toString());
        // After clear the root loses its "extra" array entirely.
        msg.clear();
        assertEquals("{\"text\":\"\"}", msg.toJSON().toString());
    }

    @Test
    void hoverParts() {
        // showItem fetches ItemStackUtils statically, so the test context is needed; the null item
        // is fine because the proxy ignores its argument.
        TestBeans.init();
        RawMessage msg = RawMessage.createRawMessage("item").showItem(null);
        assertEquals("{\"action\":\"show_item\",\"value\":\"" + TestBeans.ITEM_JSON + "\"}", msg.toJSON().get("extra").get(0).get("hoverEvent").toString());
        // show_text nests the message's own JSON as a component, not as text
        assertEquals("[" + msg.toJSON() + "]", HoverEvent.showText(msg).toJSON().get("value").toString());
    }

    @Test
    void sortsByText() {
        // Plain texts "az" and "b" differ at the first character, 'a' before 'b'.
        assertTrue(RawMessage.createRawMessage("a").then("z").compareTo(RawMessage.createRawMessage("b")) < 0);
    }
}
