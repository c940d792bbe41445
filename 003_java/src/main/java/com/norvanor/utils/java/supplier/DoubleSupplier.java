/*
 * Functional interface whose single get method returns a primitive double, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface DoubleSupplier {
    public abstract double get();

}
