package lol.clann.minecraft.springboot.api.model;

import java.util.function.Supplier;

public class LazyField<T> {

  private T value;
  private volatile boolean init = false;
  private final Supplier<T> getter;

  private LazyField(Supplier<T> getter) {
    this.getter = getter;
  }

  public static <T> LazyField<T> of(Supplier<T> getter) {
    return new LazyField<>(getter);
  }

  /**
   * init is set once getter has returned or thrown; if it throws, later calls return null without
   * retrying.
   */
  public T get() {
    if (init) {
      return value;
    }
    synchronized (this) {
      if (init) {
        return value;
      }
      try {
        value = getter.get();
      } finally {
        init = true;
      }
    }
    return value;
  }

}
