/*
 * Single-method functional interface that accepts one primitive float and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface FloatConsumer {
    void accept(float param);
}
