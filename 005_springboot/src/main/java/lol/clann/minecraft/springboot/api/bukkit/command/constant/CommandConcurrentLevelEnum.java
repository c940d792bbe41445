package lol.clann.minecraft.springboot.api.bukkit.command.constant;

/**
 * 指令并发控制
 */
public enum CommandConcurrentLevelEnum {
    /**
     * 不限制
     */
    NONE,
    /**
     * 同一发送者同时只能执行一条
     */
    SENDER,
    /**
     * 所有发送者同时只能执行一条
     */
    ALL
}
