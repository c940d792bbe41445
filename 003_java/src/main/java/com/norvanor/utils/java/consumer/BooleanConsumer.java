/*
 * Single-method functional interface that accepts one primitive boolean and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface BooleanConsumer {
    void accept(boolean param);
}
