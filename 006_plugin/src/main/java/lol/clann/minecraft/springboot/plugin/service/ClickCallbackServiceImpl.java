/*
 * Stores click callbacks in the shared cache under a prefixed key and runs them when a player
 * issues the springboot executeCallback command with that key. Each entry expires with its
 * callback's timeout. Before running, each click checks that the entry is still cached and has
 * clicks left. When a player list is set, it also checks that the clicking player is on it.
 */
package lol.clann.minecraft.springboot.plugin.service;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.model.ClickCallback;
import lol.clann.minecraft.springboot.api.service.CacheService;
import lol.clann.minecraft.springboot.api.service.ClickCallbackService;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.springframework.beans.factory.annotation.Autowired;

@CommandDefine(name = "springboot")
public class ClickCallbackServiceImpl implements ClickCallbackService {

    @Autowired
    private CacheService cacheService;

    @Autowired
    private ServerUtils serverUtils;

    public void addCallback(ClickCallback clickCallback) {
        if (clickCallback == null) {
            return;
        }

        // A timeout of -1 means no expiry. Otherwise the timeout is multiplied into nanoseconds as
        // if it were milliseconds, so 5000 becomes 5,000,000,000 ns, five seconds.
        long expire = clickCallback.getTimeout() == -1 ? Long.MAX_VALUE : clickCallback.getTimeout() * 1_000_000L;
        // executeCallback must build exactly this prefixed key to find the entry again.
        cacheService.putCacheItem("mc.clickcallback." + clickCallback.getKey(), new CacheItem().setData(clickCallback).setExpireAfterCreate(expire));
    }

    @Command(showArgs = "executeCallback <key>", des = "执行点击回调", onlyPlayer = true)
    private void executeCallback(@Sender Player player, String key) {
        CacheItem<ClickCallback> cache = cacheService.getCacheItem("mc.clickcallback." + key);
        if (cache == null) {
            player.sendMessage(ChatColor.RED + "已失效");
            return;
        }

        ClickCallback callback = cache.getData();
        // Each click uses up one of the callback's allowed clicks.
        if (callback.getLimit() <= 0) {
            player.sendMessage(ChatColor.RED + "点击已次数耗尽");
            return;
        }

        // A null player list lets any player click; otherwise the sender's name must be in it.
        if (callback.getPlayers() != null && !callback.getPlayers().contains(player.getName())) {
            player.sendMessage(ChatColor.RED + "非法操作");
            return;
        }

        // The limit is lowered on the cached object itself, before running, so the next click sees
        // the new count for as long as the entry lives.
        callback.setLimit(callback.getLimit() - 1);
        if (callback.isAsync()) {
            // The callback is handed to serverUtils.runTaskAsynchronously, so it may still be
            // running after the command returns.
            serverUtils.runTaskAsynchronously(() -> callback.getCallback().accept(player));
        } else {
            callback.getCallback().accept(player);
        }
    }
}
