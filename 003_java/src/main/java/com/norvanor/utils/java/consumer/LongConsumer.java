/*
 * Single-method functional interface that accepts one primitive long and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface LongConsumer {
    void accept(long param);
}
