/*
 * Functional interface whose single get method returns a primitive byte, with no boxing.
 */
package com.norvanor.utils.java.supplier;

@FunctionalInterface
public interface ByteSupplier {
    public abstract byte get();
}
