package lol.clann.minecraft.springboot.api.model;

import java.util.function.Supplier;

public class LazyField<T> {

  private T t;
  private boolean init = false;
  private final Supplier<T> getter;

  private LazyField(Supplier<T> getter) {
    this.getter = getter;
  }

  public static <T> LazyField<T> of(Supplier<T> getter) {
    return new LazyField<>(getter);
  }

  /**
   * init is set before getter runs, so if it throws, later calls return null without retrying.
   */
  public T get() {
    if (init) {
      return t;
    }
    synchronized (this) {
      if (init) {
        return t;
      }
      init = true;
      t = getter.get();
    }
    return t;
  }

}
