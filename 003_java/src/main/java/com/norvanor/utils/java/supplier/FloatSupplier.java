/*
 * Functional interface whose single get method returns a primitive float, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface FloatSupplier {
    public abstract float get();

}
