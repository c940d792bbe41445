/*
 * Player-only commands under the "item" mapping persist items by key through ItemStackUtils and
 * restore them into the player's inventory. save and get handle the single stack in hand, while
 * saveAll and getAll handle a list of every stack that inventoryUtils finds in the inventory. On
 * restore, Bukkit's addItem returns whatever did not fit, and those leftovers are only reported to
 * the player. The two nested completers suggest file names from the directories ItemStackUtils
 * exposes, one for get and one for getAll. IOException from storage propagates out of the
 * handlers.
 */
package lol.clann.minecraft.springboot.plugin.command;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;
import lol.clann.minecraft.springboot.api.bukkit.utils.InventoryUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.model.Slot;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@CommandDefine(name = "springboot", mapping = "item")
public class ItemStackSaver {

	@Autowired
	private PluginUtils pluginUtils;

	@Autowired
	private ItemStackUtils itemStackUtils;

	@Autowired
	private InventoryUtils inventoryUtils;

	@Command(showArgs = "item save <key>", des = "保存手中的物品", onlyPlayer = true)
	private boolean save(@Sender Player sender, String key) throws IOException {
		ItemStack item = sender.getItemInHand();
		// An empty hand returns false and writes nothing.
		if (itemStackUtils.isEmpty(item)) {
			sender.sendMessage("请把物品拿在手上");
			return false;
		}
		itemStackUtils.save(item, key);
		sender.sendMessage(ChatColor.GREEN + "保存成功");
		return true;
	}

	@Command(showArgs = "item get <key>", des = "读取保存的物品", onlyPlayer = true, tabComplete = GetItemStackTabComplete.class)
	private boolean get(@Sender Player sender, String key) throws IOException {
		ItemStack item = itemStackUtils.get(key);
		// addItem returns the stacks it could not fully store, keyed by argument index. This
		// method places those leftovers nowhere else.
		HashMap<Integer, ItemStack> rejects = sender.getInventory().addItem(item);
		// The success message is sent before the leftover check, so a partial restore shows both
		// the green and the red line.
		sender.sendMessage(ChatColor.GREEN + "读取成功");
		if (!rejects.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "部分物品读取失败");
		}
		return true;
	}

	@Command(showArgs = "item saveAll <key>", des = "保存背包中的所有物品", onlyPlayer = true)
	private boolean saveAll(@Sender Player sender, String key) throws IOException {
		List<ItemStack> items = new ArrayList<>();
		// The slot order from allItems becomes the saved list order.
		for (Slot slot : inventoryUtils.allItems(sender.getInventory())) {
			items.add(slot.getItem());
		}
		// This only triggers when allItems yields no slots at all.
		if (items.isEmpty()) {
			sender.sendMessage("您背包为空");
			return false;
		}
		itemStackUtils.saves(items, key);
		sender.sendMessage(ChatColor.GREEN + "保存成功");
		return true;
	}

	@Command(showArgs = "item getAll <key>", des = "读取保存的所有物品", onlyPlayer = true, tabComplete = GetItemStacksTabComplete.class)
	private boolean getAll(@Sender Player sender, String key) throws IOException {
		List<ItemStack> items = itemStackUtils.gets(key);
		// Each saved stack is passed as one varargs element, so rejects.size() counts stacks that
		// did not fully fit. If three of the saved stacks have leftovers, the message reads "3"
		// followed by the failure text.
		HashMap<Integer, ItemStack> rejects = sender.getInventory().addItem(items.toArray(new ItemStack[items.size()]));
		sender.sendMessage(ChatColor.GREEN + "读取成功");
		if (!rejects.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "" + rejects.size() + "个物品读取失败");
		}
		return true;
	}

	@Component
	public static class GetItemStackTabComplete implements TabComplete {

		@Autowired
		private ItemStackUtils itemStackUtils;

		@Override
		public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
			String prefix = args[args.length - 1].toLowerCase();
			File[] files = itemStackUtils.getItemStackDir().listFiles();
			List<String> candidates = new ArrayList<>();
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().startsWith(prefix)) {
					candidates.add(file.getName());
				}
			}
			return candidates;
		}
	}

	@Component
	public static class GetItemStacksTabComplete implements TabComplete {

		@Autowired
		private ItemStackUtils itemStackUtils;

		@Override
		public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
			String prefix = args[args.length - 1].toLowerCase();
			File[] files = itemStackUtils.getItemStacksDir().listFiles();
			List<String> candidates = new ArrayList<>();
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().startsWith(prefix)) {
					candidates.add(file.getName());
				}
			}
			return candidates;
		}
	}
}
