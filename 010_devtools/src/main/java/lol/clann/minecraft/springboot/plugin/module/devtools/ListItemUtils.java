/*
 * Sends strings to a command sender as clickable chat, each entry green and followed by a red
 * comma, suggesting the command made by putting the entry into the format string; listLines splits
 * the entries into messages of perLine each.
 */
package lol.clann.minecraft.springboot.plugin.module.devtools;

import java.util.stream.Stream;

import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ListItemUtils {

    public static void listInSingleLine(CommandSender sender, String format, Stream<String> items) {
        RawMessage msg = RawMessage.createRawMessage();
        items.forEach(i -> msg.then(i).color(ChatColor.GREEN).suggestCommand(String.format(format, i)).then(",").color(ChatColor.RED));
        msg.send(sender);
    }

    public static void listLines(CommandSender sender, String format, int perLine, Stream<String> items) {
        int[] counter = new int[1];
        counter[0] = 0;
        RawMessage msg = RawMessage.createRawMessage();
        items.forEach(i->{
            counter[0]++;
            msg.then(i).color(ChatColor.GREEN).suggestCommand(String.format(format, i)).then(",").color(ChatColor.RED);
            // perLine must be above zero. With 7 entries and perLine 3, messages go out after the
            // 3rd and 6th entries, and the check after the loop sends the 7th.
            if (counter[0]%perLine==0) {
                counter[0] = 0;
                msg.send(sender);
                msg.clear();
            }
        });
        if (counter[0] > 0) {
            msg.send(sender);
        }
    }

}
