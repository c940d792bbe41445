/*
 * Single-method functional interface that accepts one primitive int and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface IntConsumer {
    void accept(int param);
}
