/*
 * Holds a paged chest menu: icons is a flat list of slots, pageSize slots per page, and byUid maps
 * each placed icon's uid back to it for click dispatch. Pages must be added with addPage or
 * ensureContentSize before icons can be set or the menu opened. open builds a MenuInventory for
 * one page and records the resulting view under its 1-based page number. setIcon pushes changes
 * into those recorded views, and onClose drops them. Clicks arrive through onClick with the uid of
 * the clicked icon.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import com.norvanor.utils.java.random.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

@ToString
@Accessors(chain = true)
@Getter
public class Menu {

  @Setter
  private long uid;

  @Setter
  private MenuUtils menuService;

  @Setter
  private int row;

  @Setter
  private int pageSize;

  @Setter
  private String title;

  @Setter
  private List<Icon> icons;

  @Setter
  private Map<Long, Icon> byUid;

  @Setter
  private MenuClickConcurrentLevelEnum concurrentLevel;

  @Setter
  private int iconSize;

  @Setter
  private int pages;

  @Setter
  private Object lock = new Object();

  /**
   * Keyed first by 1-based page, then by MenuInventory uid. Each entry is a view currently showing
   * that page.
   */
  @Setter
  private Map<Integer, Map<Long, InventoryView>> openInventoryMap = new HashMap<>();

  Menu(MenuUtils menuService, int row, String title, MenuClickConcurrentLevelEnum concurrentLevel) {
    this.uid = RandomUtils.nextLong();
    this.menuService = menuService;
    if (row <= 0 || row > 9) {
      throw new IllegalArgumentException("行数应大于0且不大于9. row=" + row);
    }
    this.row = row;
    // Nine slots per row; for example, row 3 gives 27 slots per page.
    this.pageSize = row * 9;
    this.title = title;
    // Starts empty with pages 0. The capacity alone creates no slots.
    this.icons = new ArrayList<>(this.pageSize);
    this.byUid = new HashMap<>(this.pageSize);
    this.concurrentLevel = concurrentLevel;
  }

  public void addPage() {
    this.pages += 1;
    for (int i = 0; i < this.pageSize; i++) {
      // Null marks an empty slot; the list grows by one full page.
      icons.add(null);
    }
  }

  public void ensureContentSize(int contentSize) {
    // Rounds up to whole pages: with pageSize 27, asking for 30 slots adds pages until the size
    // reaches 54.
    while (getContentSize() < contentSize) {
      addPage();
    }
  }

  public void removeLastPage() {
    if (this.pages == 1) {
      throw new RuntimeException("无法移除第一页");
    }
    int to = this.pages * this.pageSize;
    int from = to - this.pageSize;
    for (int i = from; i < to; i++) {
      Icon icon = this.icons.get(i);
      if (icon != null) {
        throw new RuntimeException("最后一页不为空,无法移除");
      }
    }
    // 页码从1开始,最后一页即为pages
    Map<Long, InventoryView> ivs = this.openInventoryMap.remove(this.pages);
    if (ivs != null) {
      for (InventoryView iv : ivs.values()) {
        iv.close();
      }
    }
    this.pages -= 1;
  }

  public int getContentSize() {
    return this.pageSize * this.pages;
  }

  public void setIcon(int index, Icon icon) {
    int size = getContentSize();
    // Only slots within pages already added are valid.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(size + ":" + index);
    }
    if (icon != null) {
      // The slot is stored before the swap so that the icon's moveTo and getPage use its new
      // place.
      icon.index = index;
    }
    Icon replacedIcon = this.icons.set(index, icon);
    if (replacedIcon != null) {
      this.byUid.remove(replacedIcon.getUid());
    }
    if (icon != null) {
      this.byUid.put(icon.getUid(), icon);
    }
    // Only views of the affected page are updated, at the slot within that page. For example,
    // index 30 with pageSize 27 is page 2, slot 3.
    int page = indexToPage(index);
    Map<Long, InventoryView> ivs = getOpenInventoryMap().get(page);
    if (ivs != null) {
      int pageIndex = indexToPageIndex(index);
      final ItemStack showIcon = icon == null ? null : icon.getShowIcon();
      for (InventoryView iv : ivs.values()) {
        // Like open: an icon the viewer cannot see leaves the slot empty in that view.
        iv.setItem(pageIndex, icon != null && icon.canShow((Player) iv.getPlayer()) ? showIcon : null);
      }
    }
  }

  public int indexToPage(int index) {
    return index / this.pageSize + 1;
  }

  public int indexToPageIndex(int index) {
    return index % this.pageSize;
  }

  public void open(Player player) {
    open(player, 1);
  }

  public void open(Player player, int page) {
    // Out-of-range pages are clamped to 1..pages. Opening needs at least one page, because with
    // pages 0 the start offset becomes negative.
    if (page < 1) {
      page = 1;
    }
    if (page > this.pages) {
      page = this.pages;
    }
    int start = page * this.pageSize - this.pageSize;
    int to = start + this.pageSize;
    MenuInventory mi = MenuInventory.create(page, this.uid, this.row, this.title);
    for (int i = start; i < to; i++) {
      Icon icon = this.icons.get(i);
      // Permission is checked per viewer, so different players may see different slots filled.
      if (icon != null && icon.canShow(player)) {
        mi.setItem(i - start, icon.getShowIcon());
      }
    }
    InventoryView iv = player.openInventory(mi);
    // The view is stored under the inventory's own uid so that onClose and setIcon can find it.
    this.openInventoryMap.computeIfAbsent(page, k -> new HashMap<>())
        .put(mi.getUid(), iv);
  }

  public void onClick(Player player, InventoryClickEvent event, long iconUid) {
    // Unknown uids are ignored, such as the uid of an icon that has since been replaced.
    Icon icon = this.byUid.get(iconUid);
    if (icon != null) {
      icon.onClick(player, event);
    }
  }

  public void onClose(MenuInventory mi) {
    // MenuInventory stores the page as a long, which is cast back to the int map key.
    Map<Long, InventoryView> ivs = this.openInventoryMap.get((int) mi.getPage());
    if (ivs != null) {
      ivs.remove(mi.getUid());
    }
  }

  public Icon.IconBuilder createIcon() {
    return new Icon.IconBuilder(this);
  }

  public static class MenuBuilder {

    private MenuUtils menuService;

    private int row;

    private String title;

    private MenuClickConcurrentLevelEnum concurrentLevel;

    public MenuBuilder(MenuUtils menuService) {
      this.menuService = menuService;
    }

    public MenuBuilder row(int row) {
      this.row = row;
      return this;
    }

    public MenuBuilder title(String title) {
      this.title = title;
      return this;
    }

    public MenuBuilder concurrentLevel(MenuClickConcurrentLevelEnum concurrentLevel) {
      this.concurrentLevel = concurrentLevel;
      return this;
    }

    /**
     * The Menu constructor rejects rows outside 1 to 9, including the default 0 if row was never
     * set.
     */
    public Menu build() {
      return new Menu(menuService, row, title, concurrentLevel);
    }
  }

}
