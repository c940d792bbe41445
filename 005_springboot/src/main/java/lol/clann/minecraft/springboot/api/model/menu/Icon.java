/*
 * Represents one clickable slot of a Menu: an item whose displayed copy carries the icon's random
 * uid, together with the callback, permissions, cooldown and concurrency rule applied on click.
 * IconBuilder, obtained from Menu.createIcon, creates an icon and places it through Menu.setIcon,
 * which also writes the slot into index. Menu.onClick finds the icon by uid and calls onClick,
 * which runs isClickable's checks, records the clicker in executors, then runs the callback on the
 * caller's thread or as an asynchronous task. Moving, copying and replacing the item all go back
 * through Menu.setIcon, so open views of the page stay current.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import com.norvanor.utils.java.annotation.Nonnull;
import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.random.RandomUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.api.bukkit.spi.callback.IconClickCallback;
import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

@ToString
@Accessors(chain = true)
public class Icon implements Cloneable {

  @Getter
  private final long uid;

  private final MenuUtils menuService;

  @Getter
  private final Menu menu;

  private final CacheService cacheService;

  private final ServerUtils serverUtils;

  /**
   * Names of players whose callback is still running. Entries are added in onClick and removed in
   * doClick's finally block, so with async an entry lives until the background task ends. The set
   * is concurrent because removal can happen off the caller's thread.
   */
  private final Set<String> executors = Collections.newSetFromMap(new ConcurrentHashMap<>());

  @Getter
  private MenuClickConcurrentLevelEnum concurrentLevel;

  @Getter
  private boolean async;

  @Getter
  private ItemStack realItem;

  @Getter
  private long cooldown;

  private IconClickCallback callback;

  @Getter
  private String showPermission;

  @Getter
  private String clickPermission;

  /**
   * Absolute slot across all pages. Menu.setIcon writes it, not the icon itself, which is why it
   * is package-visible.
   */
  @Getter
  int index;

  @Getter
  private ItemStack showIcon;

  Icon(Menu menu, ItemStack realItem) {
    this.uid = RandomUtils.nextLong();
    this.menu = menu;
    this.menuService = menu.getMenuService();
    if (realItem == null) {
      throw new IllegalArgumentException("参数缺失 realItem");
    }
    this.realItem = realItem;
    // Only the displayed copy is tagged with the uid; realItem stays untouched.
    this.showIcon = realItem.clone();
    this.menuService.setUid(showIcon, uid);
    this.serverUtils = this.menuService.getServerUtils();
    this.cacheService = this.menuService.getCacheService();
  }

  public void setItem(@Nonnull ItemStack realItem) {
    if (realItem == null) {
      throw new RuntimeException("icon can not be null");
    }
    this.realItem = realItem;
    this.showIcon = realItem.clone();
    this.menuService.setUid(showIcon, uid);
    // Re-setting into the same slot makes Menu.setIcon push the new showIcon to open views of that
    // page.
    this.menu.setIcon(this.index, this);
  }

  public void moveTo(int index) {
    // Clears the old slot first. If index is the current slot, the second call puts the icon back.
    // Any icon already at the target is displaced and dropped from the menu's uid lookup.
    this.menu.setIcon(this.index, null);
    this.menu.setIcon(index, this);
  }

  public void moveToInSagePage(int index) {
    // getPage is zero-based, so index is an offset within this icon's page. With pageSize 27 and
    // the icon at 30, index 5 moves it to 32.
    moveTo(getPage() * this.menu.getPageSize() + index);
  }

  public void copyTo(int index) {
    // The clone gets a fresh uid and its own empty executors set, so clicks and cooldowns on the
    // copy are tracked apart from this icon.
    Icon icon = clone();
    this.menu.setIcon(index, icon);
  }

  public void copyToInSagePage(int index) {
    copyTo(getPage() * this.menu.getPageSize() + index);
  }

  public int getPage() {
    // Zero-based, unlike Menu.indexToPage, which adds 1.
    return this.index / this.menu.getPageSize();
  }

  void onClick(Player player, InventoryClickEvent event) {
    if (callback == null) {
      return;
    }
    if (!isClickable(player)) {
      return;
    }
    // 添加点击用户的操作数据
    executors.add(player.getName());

    // The clicker is recorded before dispatch. With async, the ALL and CLICKER checks therefore
    // still see the click as running until doClick finishes on the background task.
    if (async) {
      serverUtils.runTaskAsynchronously(() -> doClick(player, event));
    } else {
      doClick(player, event);
    }
  }

  private void doClick(Player player, InventoryClickEvent event) {
    try {
      callback.onClick(this, player, event);
    } catch (Throwable throwable) {
      // The failure is rethrown only after the finally block clears the clicker, so a failing
      // callback does not leave the player blocked.
      ExceptionUtils.throwException(throwable);
    } finally {
      // 执行完毕后移除点击用户的操作数据
      executors.remove(player.getName());
    }
  }

  private boolean isClickable(Player player) {
    if (clickPermission != null && !clickPermission.isEmpty()) {
      if (!player.hasPermission(clickPermission)) {
        player.sendMessage(ChatColor.RED + "权限不足");
        return false;
      }
    }
    // There is one cache key per icon uid, so a single cooldown is shared by every player clicking
    // this icon.
    String clickKey = ("sys.menu.icon.click.cooldown." + getUid()).intern();
    if (cooldown > 0) {
      CacheItem<Object> item = cacheService.getCacheItem(clickKey);
      if (item != null) {
        // Expiry and elapsed time are in nanoseconds, and the result is in milliseconds. For
        // example, cooldown 500 stores 500,000,000 ns, and 200 ms after the click this reports
        // 300.
        long remaining = (item.getExpireAfterCreate() - (System.nanoTime() - item.getCreated())) / 1000000;
        player.sendMessage(ChatColor.RED + "操作过于频繁,请于" + remaining + "毫秒后再次尝试!");
        return false;
      }
      // The cooldown starts here, before the concurrency check below, so a click refused for
      // concurrency still starts a new cooldown.
      item = new CacheItem<>();
      item.setExpireAfterCreate(this.cooldown * 1000000);
      cacheService.putCacheItem(clickKey, item);
    }
    // A null level skips both checks, as NONE does.
    if (concurrentLevel == MenuClickConcurrentLevelEnum.ALL) {
      // 全局公用操作数据
      if (!executors.isEmpty()) {
        // 操作数据不为空,拒绝操作
        player.sendMessage(ChatColor.RED + "您或者其他玩家的点击操作尚未结束,请稍后再试!");
        return false;
      }
    } else if (concurrentLevel == MenuClickConcurrentLevelEnum.CLICKER) {
      // 判断操作数据中包含点击用户,说明点击操作尚未结束,拒绝操作
      if (executors.contains(player.getName())) {
        player.sendMessage(ChatColor.RED + "您的点击操作尚未结束,请稍后再试!");
        return false;
      }
    }
    return true;
  }

  public boolean canShow(Player player) {
    // A null or empty permission means the icon is visible to everyone.
    return this.showPermission == null || this.showPermission.isEmpty() || player.hasPermission(this.showPermission);
  }

  @Override
  public Icon clone() {
    // Constructing anew rebuilds showIcon from realItem under the clone's new uid. index is
    // copied, but the clone is not placed until setIcon is called.
    Icon icon = new Icon(this.menu, this.realItem);
    icon.index = this.index;
    icon.concurrentLevel = this.concurrentLevel;
    icon.async = this.async;
    icon.cooldown = this.cooldown;
    icon.callback = this.callback;
    icon.showPermission = this.showPermission;
    icon.clickPermission = this.clickPermission;
    return icon;
  }

  @Accessors(chain = true)
  @Getter
  public static class IconBuilder {

    private final Menu menu;

    private ItemStack realItem;

    private int index;

    private MenuClickConcurrentLevelEnum concurrentLevel;

    private boolean async;

    private long cooldown;

    private IconClickCallback callback;

    private String showPermission;

    private String clickPermission;

    IconBuilder(Menu menu) {
      this.menu = menu;
    }

    public IconBuilder concurrentLevel(MenuClickConcurrentLevelEnum concurrentLevel) {
      this.concurrentLevel = concurrentLevel;
      return this;
    }

    public IconBuilder showPermission(String showPermission) {
      this.showPermission = showPermission;
      return this;
    }

    public IconBuilder clickPermission(String clickPermission) {
      this.clickPermission = clickPermission;
      return this;
    }

    public IconBuilder async(boolean async) {
      this.async = async;
      return this;
    }

    public IconBuilder callback(IconClickCallback callback) {
      this.callback = callback;
      return this;
    }

    public IconBuilder icon(ItemStack icon) {
      this.realItem = icon;
      return this;
    }

    public IconBuilder cooldown(long cooldown) {
      this.cooldown = cooldown;
      return this;
    }

    public IconBuilder index(int index) {
      this.index = index;
      return this;
    }

    /**
     * Throws IllegalArgumentException if icon(...) was never set. Throws IndexOutOfBoundsException
     * from Menu.setIcon if index lies beyond the pages added so far. Otherwise the icon replaces
     * whatever occupied that slot.
     */
    public Icon build() {
      Icon icon = new Icon(this.menu, this.realItem);
      icon.index = this.index;
      icon.concurrentLevel = this.concurrentLevel;
      icon.async = this.async;
      icon.cooldown = this.cooldown;
      icon.callback = this.callback;
      icon.showPermission = this.showPermission;
      icon.clickPermission = this.clickPermission;
      this.menu.setIcon(index, icon);
      return icon;
    }

  }

}
