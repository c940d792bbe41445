/*
 * Functional interface whose single get method returns a primitive boolean, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface BooleanSupplier {
    public abstract boolean get();
}
