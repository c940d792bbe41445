/*
 * Single-method functional interface that accepts one primitive char and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface CharConsumer {
    void accept(char param);
}
