/*
 * Declares the root "springboot" command, with alias "sbp" and order -1, and a reload subcommand
 * that calls reload on the Plugin given as its argument. The handler receives a Plugin object
 * rather than text. The nested completer suggests plugin ids from PluginContext.
 */
package lol.clann.minecraft.springboot.plugin.command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.springframework.stereotype.Component;

@CommandDefine(name = "springboot", description = "插件框架", aliases = "sbp", order = -1)
public class PluginReloader {

	@Command(showArgs = "reload <plugin>", des = "重载插件配置", tabComplete = PluginTabComplete.class)
	private void reload(@Sender CommandSender sender, Plugin plugin) throws IOException {
		// An IOException from reload propagates out of the handler. The success message is only
		// sent when reload returns normally.
		plugin.reload();
		sender.sendMessage(ChatColor.GREEN + "重载成功");
	}

	@Component
	public static class PluginTabComplete implements TabComplete {
		@Override
		public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
			// An empty last argument matches every id, so pressing tab with nothing typed lists
			// all plugins. Matching ignores case, and ids are returned in their own casing.
			String prefix = args[args.length - 1].toLowerCase();
			List<String> candidates = new ArrayList<>();
			for (Plugin plugin : PluginContext.getPlugins()) {
				if (plugin.getId().toLowerCase().startsWith(prefix)) {
					candidates.add(plugin.getId());
				}
			}
			return candidates;
		}
	}

}
