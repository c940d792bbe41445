/*
 * Chooses how Icon.isClickable limits overlapping clicks on one icon.
 */
package lol.clann.minecraft.springboot.api.model.menu;

public enum MenuClickConcurrentLevelEnum {

  /**
   * 无限制,不安全的
   */
  NONE,

  /**
   * 点击者无法重复点击,点击者和其他人之间没有限制
   */
  CLICKER,

  /**
   * 任一点击事件进行时禁止其他点击事件执行(全局加锁)
   */
  ALL

}
