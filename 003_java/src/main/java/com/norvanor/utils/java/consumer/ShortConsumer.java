/*
 * Single-method functional interface that accepts one primitive short and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface ShortConsumer {

    void accept(short param);
}
