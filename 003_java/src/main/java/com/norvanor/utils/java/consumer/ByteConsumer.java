/*
 * Single-method functional interface that accepts one primitive byte and returns nothing.
 */
package com.norvanor.utils.java.consumer;

@FunctionalInterface
public interface ByteConsumer {

    void accept(byte param);
}
