/*
 * Completes the literals true and false through the base class's prefix filter.
 */
package lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;

public class BooleanTabComplete extends AbstractListTabComplete {

    /**
     * The list is public, static and reassignable, so every instance returns the same list.
     * Arrays.asList gives it a fixed size.
     */
    public static List<String> booleanCandidates = Arrays.asList("true", "false");

    @Override
    protected List<String> getCandidates(CommandSender sender, String alias, String[] args) {
        return booleanCandidates;
    }
}
