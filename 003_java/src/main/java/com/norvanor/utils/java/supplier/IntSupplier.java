/*
 * Functional interface whose single get method returns a primitive int, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface IntSupplier {
    public abstract int get();

}
