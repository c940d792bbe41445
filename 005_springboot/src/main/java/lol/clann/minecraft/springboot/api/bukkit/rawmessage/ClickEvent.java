/*
 * Builds click actions for rich-text chat messages; each method wraps an action name and its value
 * in a MessageEvent.
 */
package lol.clann.minecraft.springboot.api.bukkit.rawmessage;

/**
 * 富文本点击事件类
 * <p>
 * - run_command      → 执行指令
 * - suggest_command  → 建议指令
 * - open_url         → 打开链接
 */
public class ClickEvent {

    public static MessageEvent runCommand(String command) {
        // A leading slash is added when missing, so "spawn" and "/spawn" both give "/spawn"; a
        // null command throws NullPointerException.
        return new MessageEvent("run_command", command.startsWith("/") ? command : "/" + command);
    }

    public static MessageEvent suggestCommand(String command) {
        return new MessageEvent("suggest_command", command.startsWith("/") ? command : "/" + command);
    }

    public static MessageEvent openURL(String url) {
        return new MessageEvent("open_url", url);
    }

}
