/*
 * Functional interface whose single get method returns a primitive long, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface LongSupplier {
    public abstract long get();

}
