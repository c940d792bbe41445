/*
 * Holds a player-click callback and the rules around it: which player names may use it, a timeout,
 * a use limit and an async flag, plus a random key per instance. Instances are made through the
 * nested builder, whose build passes its accumulated settings to the package-private constructor;
 * after that only limit can change, through setLimit.
 */
package lol.clann.minecraft.springboot.api.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ClickCallback {

  private final String key;
  /**
   * null when the builder used anyPlayer or never added a name; an empty set after nonPlayer.
   */
  private Set<String> players;
  private long timeout;
  private int limit;
  private boolean async;
  @NonNull
  private Consumer<Player> callback;

  ClickCallback(Set<String> players, long timeout, int limit, boolean async,
      @NonNull Consumer<Player> callback) {
    if (callback == null) {
      throw new NullPointerException("callback is marked @NonNull but is null");
    }
    // A fresh random UUID per instance, so two callbacks built from the same builder still get
    // different keys.
    this.key = UUID.randomUUID().toString();
    this.players = players;
    this.timeout = timeout;
    this.limit = limit;
    this.async = async;
    this.callback = callback;
  }

  public static ClickCallbackBuilder builder() {
    return new ClickCallbackBuilder();
  }

  public boolean isAsync() {
    return this.async;
  }

  public String getKey() {
    return this.key;
  }

  public Set<String> getPlayers() {
    return this.players;
  }

  public long getTimeout() {
    return this.timeout;
  }

  public int getLimit() {
    return this.limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public Consumer<Player> getCallback() {
    return this.callback;
  }

  public static class ClickCallbackBuilder {

    private Set<String> players;
    /**
     * Default timeout is 600_000 and default limit Integer.MAX_VALUE unless timeout or limit is
     * called.
     */
    private long timeout = 600_000;
    private int limit = Integer.MAX_VALUE;
    private boolean async;
    @NonNull
    private Consumer<Player> callback;

    ClickCallbackBuilder() {
    }

    public ClickCallbackBuilder limit(int limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Order matters: anyPlayer discards names added earlier, and a later player call starts a new
     * set.
     */
    public ClickCallbackBuilder anyPlayer() {
      this.players = null;
      return this;
    }

    public ClickCallbackBuilder nonPlayer() {
      this.players = new HashSet<>();
      return this;
    }

    /**
     * Takes a snapshot of the names online at call time; players who join later are not added.
     */
    public ClickCallbackBuilder onlinePlayer() {
      for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
        player(onlinePlayer.getName());
      }
      return this;
    }

    /**
     * Null names are ignored; the first name creates the set, so nonPlayer followed by player
     * leaves just that name.
     */
    public ClickCallbackBuilder player(String player) {
      if (player == null) {
        return this;
      }
      if (this.players == null) {
        this.players = new HashSet<>();
      }
      this.players.add(player);
      return this;
    }

    public ClickCallbackBuilder players(Iterable<String> players) {
      if (players == null) {
        return this;
      }
      for (String player : players) {
        player(player);
      }
      return this;
    }

    public ClickCallbackBuilder timeout(long timeout) {
      this.timeout = timeout;
      return this;
    }

    public ClickCallbackBuilder async(boolean async) {
      this.async = async;
      return this;
    }

    public ClickCallbackBuilder callback(@NonNull Consumer<Player> callback) {
      if (callback == null) {
        throw new NullPointerException("callback is marked @NonNull but is null");
      }
      this.callback = callback;
      return this;
    }

    /**
     * Throws NullPointerException from the constructor when callback was never set.
     */
    public ClickCallback build() {
      return new ClickCallback(players, timeout, limit, async, callback);
    }


    @Override
    public String toString() {
      return "ClickCallback.ClickCallbackBuilder(players=" + this.players + ", timeout="
          + this.timeout + ", callback=" + this.callback + ")";
    }


  }
}
