/*
 * Provides a custom inventory for one menu page, tagged with the owning menu's uid, its 1-based
 * page number and a random uid of its own. create is the path Menu.open uses. It sizes the
 * inventory at nine slots per row and gives it no holder.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import com.norvanor.utils.java.random.RandomUtils;

import lombok.Getter;

import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryCustom;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

@Getter
public class MenuInventory extends CraftInventoryCustom {

  private long menuUid;

  private long page;

  private long uid;

  private MenuInventory(InventoryHolder owner, InventoryType type) {
    super(owner, type);
  }

  private MenuInventory(InventoryHolder owner, InventoryType type, String title) {
    super(owner, type, title);
  }

  private MenuInventory(InventoryHolder owner, int size) {
    super(owner, size);
  }

  public MenuInventory(InventoryHolder owner, int size, String title) {
    super(owner, size, title);
  }

  public static MenuInventory create(int page, long menuUid, int row, String title) {
    MenuInventory mi = new MenuInventory(null, row * 9, title);
    mi.menuUid = menuUid;
    mi.page = page;
    // Distinguishes each opened copy, so two players on the same page get separate entries in
    // Menu's view map.
    mi.uid = RandomUtils.nextLong();
    return mi;
  }

}
