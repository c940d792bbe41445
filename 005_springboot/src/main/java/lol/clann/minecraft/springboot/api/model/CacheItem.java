/*
 * Chainable holder for one cached value with its creation time, lifetime and three expiry
 * settings; each setter returns this, and toString prints all six fields.
 */
package lol.clann.minecraft.springboot.api.model;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@ToString(onlyExplicitlyIncluded = true)
public class CacheItem<T> {
  @Getter
  @ToString.Include
  private T data;
  @Getter
  @ToString.Include
  private long created;
  @Getter
  @ToString.Include
  private long lifeTime;
  @Getter
  @ToString.Include
  private long expireAfterCreate = Long.MAX_VALUE;
  @Getter
  @ToString.Include
  private long expireAfterUpdate = -1;
  @Getter
  @ToString.Include
  private long expireAfterRead = -1;

  /**
   * Leaves data null and created and lifeTime at 0.
   */
  public CacheItem() {
  }

  public CacheItem<T> setData(final T data) {
    this.data = data;
    return this;
  }

  public CacheItem<T> setCreated(final long created) {
    this.created = created;
    return this;
  }

  public CacheItem<T> setLifeTime(final long lifeTime) {
    this.lifeTime = lifeTime;
    return this;
  }

  public CacheItem<T> setExpireAfterCreate(final long expireAfterCreate) {
    this.expireAfterCreate = expireAfterCreate;
    return this;
  }

  public CacheItem<T> setExpireAfterUpdate(final long expireAfterUpdate) {
    this.expireAfterUpdate = expireAfterUpdate;
    return this;
  }

  public CacheItem<T> setExpireAfterRead(final long expireAfterRead) {
    this.expireAfterRead = expireAfterRead;
    return this;
  }
}
