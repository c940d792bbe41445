/*
 * Functional interface whose single get method returns a primitive short, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface ShortSupplier {
    public abstract short get();

}
