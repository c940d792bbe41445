/*
 * Single-method functional interface that accepts one primitive double and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface DoubleConsumer {
    void accept(double param);
}
