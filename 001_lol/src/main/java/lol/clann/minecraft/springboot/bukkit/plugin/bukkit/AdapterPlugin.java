/*
 * Bukkit entry point that boots the adapter: onEnable initialises the adapter context and
 * schedules Adapter.start with the folder holding this plugin's jar, and onDisable fires a close
 * request for the Spring context on the global bus. A failed start logs the cause chain and server
 * details, then shuts the server down.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import lol.clann.minecraft.springboot.bukkit.plugin.Adapter;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;
import lol.clann.minecraft.springboot.bukkit.plugin.GlobalEventBus;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class AdapterPlugin extends JavaPlugin {

    /**
     * Filled by the constructor, before Bukkit calls onEnable.
     */
    public static JavaPlugin plugin;

    public AdapterPlugin() {
        AdapterPlugin.plugin = this;
    }

    @Override
    public void onDisable() {
        GlobalEventBus.fire(new CloseSpringContextRequestEvent());
    }

    @Override
    public void onEnable() {
        Adapter.getLogger().info("SBP将在所有插件加载完成后开始启动...");
        AdapterContext.init();
        // runTask runs the start on a later main-thread tick, after onEnable has returned.
        Bukkit.getScheduler().runTask(this, () -> {
            try {
                Adapter.start(getFile().getParentFile());
            } catch (Throwable e) {
                e.printStackTrace();
                Adapter.getLogger().error("启动失败,为避免损失,将关闭服务器.");
                Adapter.getLogger().error("详情请查看日志,以下为异常信息摘要.");
                log(e);
                printStartFailMessage();
                Bukkit.shutdown();
            }
        });
    }

    private void log(Throwable e) {
        while (e != null) {
            Adapter.getLogger().error(e.getClass().getName() + ":" + e.getMessage());
            e = e.getCause();
        }
    }

    private void printStartFailMessage() {
        BukkitUtils.printBukkitVersions();
        AdapterContext.printServerContext();
    }

}
