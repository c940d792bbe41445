/*
 * Keeps registered menus in a map keyed by menu uid, stamps icon item stacks with an "icon.uid"
 * NBT value, and routes Bukkit inventory events on MenuInventory instances to the matching menu.
 * The close and click handlers look the menu up by the inventory's menu uid, so a menu must be
 * registered before its inventory is shown. Clicks, drags and automatic item moves that touch a
 * menu inventory are cancelled, so items cannot be taken out of or put into a menu.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.model.menu.Menu;
import lol.clann.minecraft.springboot.api.model.menu.MenuInventory;
import lol.clann.minecraft.springboot.api.service.CacheService;

import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuUtilsImpl implements Listener,MenuUtils{
	@Autowired
	private ItemStackUtils itemStackUtils;
	@Autowired
	private NBTUtils nbtUtils;
	@Autowired
	private ServerUtils serverUtils;
	@Autowired
	private CacheService cacheService;
	/**
	 * Shared by the register calls and the event handlers; a ConcurrentHashMap so those lookups
	 * and writes do not corrupt the map when they happen on different threads.
	 */
	private Map<Long,Menu> menuCache = new ConcurrentHashMap<>();
	
	
	public ItemStackUtils getItemStackUtils() {
		return itemStackUtils;
	}


	public NBTUtils getNbtUtils() {
		return nbtUtils;
	}


	public ServerUtils getServerUtils() {
		return serverUtils;
	}


	public CacheService getCacheService() {
		return cacheService; 
	}


	@Override
	public Menu.MenuBuilder createMenu() {
		return new Menu.MenuBuilder(this);
	}
	


	@Override
	public void registerMenu(Menu menu) {
		// A uid that is already present raises a RuntimeException instead of silently replacing
		// the earlier menu.
		if(menuCache.containsKey(menu.getUid())) {
			throw new RuntimeException("重复注册:"+menu.getUid());
		}
		menuCache.put(menu.getUid(), menu);
	}


	@Override
	public void unregisterMenu(Menu menu) {
		// Removing a uid that was never registered changes nothing.
		menuCache.remove(menu.getUid());
	}

	@Override
	public void setUid(ItemStack itemStack,long uid) {
		// A stack with no tag gets a new empty compound attached first, so the uid written below
		// is stored on the stack itself.
		NBTTagCompound tag = itemStackUtils.getTag(itemStack);
		if(tag == null) {
			tag = nbtUtils.newNBTTagCompound();
			itemStackUtils.setTag(itemStack, tag);
		}
		nbtUtils.setValue(tag,"icon.uid", uid);
	}

	@Override
	public long getUid(ItemStack itemStack) {
		NBTTagCompound tag = itemStackUtils.getTag(itemStack);
		if(tag == null) {
			// -1 means the stack carries no icon uid, either because it has no tag or because the
			// stored value is not a Long; the click handler ignores such stacks, so -1 cannot
			// serve as a real icon uid.
			return -1;
		}
		Object uid = nbtUtils.getValue(tag, "icon.uid");
		if(!(uid instanceof Long)) {
			return -1;
		}
		return (long) uid;
	}
	/**
	 * LOWEST priority makes this run before other handlers of the event, and ignoreCancelled skips
	 * events another handler already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	private void onEvent(InventoryCloseEvent event) throws Throwable{
		Inventory inventory = event.getInventory();
		if(!(inventory instanceof MenuInventory)) {
			return;
		}
		MenuInventory mi = (MenuInventory) inventory;
		// The uid must still be registered; get returns null for a uid that is not in the map.
		Menu menu = menuCache.get(mi.getMenuUid());
		menu.onClose(mi);
	}
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	private void onEvent(InventoryClickEvent event) throws Throwable{
		Inventory inventory = event.getInventory();
		if(!(inventory instanceof MenuInventory)) {
			return;
		}
		
		// The click is cancelled before any other check, so even clicks on empty slots or on
		// unstamped items cannot move items within a menu.
		event.setCancelled(true);
		
		ItemStack currentItem = event.getCurrentItem();
		if(itemStackUtils.isEmpty(currentItem)) {
			return;
		}
		MenuInventory mi = (MenuInventory) inventory;
		long menuUid = mi.getMenuUid();
		// Only stamped icons reach the menu; for example, a plain stack with no "icon.uid" returns
		// -1 and the click ends here.
		long iconUid = getUid(currentItem);
		if(iconUid == -1) {
			return;
		}
		Menu menu = menuCache.get(menuUid);
		// The clicker is cast to Player, so this handler expects the click to come from a player.
		Player player = (Player) event.getWhoClicked();
		menu.onClick(player,event, iconUid);
	}
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	private void onEvent(InventoryDragEvent event) throws Throwable{
		Inventory inventory = event.getInventory();
		if(!(inventory instanceof MenuInventory)) {
			return;
		}
		// Every drag inside a menu inventory is cancelled, without passing it to the menu.
		event.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	private void onEvent(InventoryMoveItemEvent event) throws Throwable{
		//菜单库存不允许物品自动移入或移出
		if(event.getDestination() instanceof MenuInventory) {
			event.setCancelled(true);
			return;
		}
		// The source is checked as well, so items can be neither pushed into a menu nor pulled out
		// of one.
		if(event.getSource() instanceof MenuInventory) {
			event.setCancelled(true);
			return;
		}
	}
}
