/*
 * Checks that creating an icon on a page that is already open pushes it to viewers with the show
 * permission and not to others. Open views are planted directly in the menu's open-inventory map,
 * with players faked by proxies, so no server or real inventory is involved.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenuTest {

    /**
     * Every method of the proxy returns the same answer, so a Player built with true or false
     * answers every permission check that way.
     */
    private static <T> T proxy(Class<T> type, Object answer) {
        return type.cast(Proxy.newProxyInstance(MenuTest.class.getClassLoader(), new Class[]{type}, (p, m, args) -> answer));
    }

    /** A view of the menu's first page held by a player who has (or lacks) every permission. */
    private static Map<Integer, ItemStack> view(Menu menu, long uid, boolean permitted) {
        // Receives each setItem call of the fake view, keyed by slot, so assertions can see what
        // the menu pushed.
        Map<Integer, ItemStack> slots = new HashMap<>();
        Player player = proxy(Player.class, permitted);
        // Registers the view under page 1 and the given uid, as if that player had the page open.
        menu.getOpenInventoryMap().computeIfAbsent(1, k -> new HashMap<>()).put(uid, new InventoryView() {
            public Inventory getTopInventory() { return null; }
            public Inventory getBottomInventory() { return null; }
            public HumanEntity getPlayer() { return player; }
            public InventoryType getType() { return null; }
            public void setItem(int slot, ItemStack item) { slots.put(slot, item); }
        });
        return slots;
    }

    @Test
    void iconSetOnAnOpenPageReachesOnlyTheViewersWhoMaySeeIt() {
        // The MenuUtils proxy returns null for every call, so the menu is built without server
        // helpers.
        Menu menu = new Menu.MenuBuilder(proxy(MenuUtils.class, null)).row(1).title("t").build();
        menu.addPage();
        Map<Integer, ItemStack> vip = view(menu, 1, true);
        Map<Integer, ItemStack> guest = view(menu, 2, false);
        // Building the icon is what sends it to open views; no explicit refresh follows.
        Icon icon = menu.createIcon().index(4).showPermission("menu.vip").icon(new ItemStack(Material.DIAMOND)).build();
        assertEquals(icon.getShowIcon(), vip.get(4));
        // The viewer without the permission gets nothing in slot 4.
        assertNull(guest.get(4));
    }
}
