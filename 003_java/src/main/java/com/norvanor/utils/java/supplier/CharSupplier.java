/*
 * Functional interface whose single get method returns a primitive char, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface CharSupplier {
    public abstract char get();

}
