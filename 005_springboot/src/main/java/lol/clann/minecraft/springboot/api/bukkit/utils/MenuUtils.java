/*
 * Menu contract: builds, registers and unregisters menus, and tags an icon item stack with a
 * numeric uid that can be read back. It also exposes the item-stack, NBT, server and cache
 * services.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import lol.clann.minecraft.springboot.api.model.menu.Menu;
import lol.clann.minecraft.springboot.api.service.CacheService;

import org.bukkit.inventory.ItemStack;

public interface MenuUtils {

    ItemStackUtils getItemStackUtils();

    NBTUtils getNbtUtils();

    ServerUtils getServerUtils();

    CacheService getCacheService();

    Menu.MenuBuilder createMenu();

    void registerMenu(Menu menu);

    void unregisterMenu(Menu menu);

    void setUid(ItemStack icon, long uid);

    long getUid(ItemStack icon);
}
