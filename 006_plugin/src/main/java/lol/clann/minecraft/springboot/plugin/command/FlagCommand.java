/*
 * Exposes the key-value flags held by FlagService as subcommands under the "flag" mapping of the
 * "springboot" command: set, get, list keys, and list key=value pairs. Each handler makes one
 * service call and echoes the result to the sender as plain text. The command annotations declare
 * the handlers, and the framework invokes them. The nested completer offers keys for set and get
 * by matching the service's current keys against the typed prefix.
 */
package lol.clann.minecraft.springboot.plugin.command;

import com.norvanor.utils.java.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;
import lol.clann.minecraft.springboot.api.service.FlagService;

import org.bukkit.command.CommandSender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@CommandDefine(name = "springboot", mapping = "flag")
public class FlagCommand {

	private static final Logger LOGGER = LoggerFactory.getLogger(FlagCommand.class);

	@Autowired
	private FlagService flagService;

	@SuppressWarnings("UnusedReturnValue")
	@Command(showArgs = "flag set <key> [<value>]", des = "设置flag的值", tabComplete = FlagKeyTabComplete.class)
	private boolean set(@Sender CommandSender sender, String key, @Optional String value) {
		// The value is marked optional, so the sender may omit it. The service's return is echoed
		// as the replaced value.
		String replace = flagService.set(key, value);
		sender.sendMessage(String.format("set falg %s=%s. replace value=%s", key, value, replace));
		// This returns true whatever the service returned, so the sender always sees the echo
		// line.
		return true;
	}

	@SuppressWarnings("UnusedReturnValue")
	@Command(showArgs = "flag get <key>", des = "查看flag的值", tabComplete = FlagKeyTabComplete.class)
	private boolean get(@Sender CommandSender sender, String key) {
		String value = flagService.get(key);
		// String concatenation prints a null result from the service as the text "null".
		sender.sendMessage("get " + key + "=" + value);
		return true;
	}

	@SuppressWarnings("UnusedReturnValue")
	@Command(showArgs = "flag allKeys", des = "列出所有flag")
	private boolean allKeys(@Sender CommandSender sender) {
		List<String> keys = flagService.getAllFlagKeys();
		// Keys are separated by " , ", so keys a and b produce "a , b".
		sender.sendMessage(StringUtils.join(" , ", keys));
		return true;
	}

	@SuppressWarnings("UnusedReturnValue")
	@Command(showArgs = "flag allFlags", des = "列出所有flag及其值")
	private boolean allFlags(@Sender CommandSender sender) {
		Map<String, String> flags = flagService.getAllFlags();
		// Each entry goes on its own line as key=value.
		sender.sendMessage(StringUtils.join("\n", flags.entrySet(),
				e -> e.getKey() + "=" + e.getValue()));
		return true;
	}

	@Component
	public static class FlagKeyTabComplete implements TabComplete {

		@Autowired
		private FlagService flagService;

		@Override
		public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
			// only the key argument is completed
			if (args.length != 3) {
				// Any other argument count gets an empty list, so no suggestions appear.
				return new ArrayList<>();
			}
			// Matching ignores case, but candidates keep the stored casing, so the prefix "de"
			// suggests "Debug".
			String prefix = args[args.length - 1].toLowerCase();
			List<String> keys = flagService.getAllFlagKeys();
			List<String> candidates = new ArrayList<>();
			for (String key : keys) {
				if (key.toLowerCase().startsWith(prefix)) {
					candidates.add(key);
				}
			}
			return candidates;
		}
	}
}
