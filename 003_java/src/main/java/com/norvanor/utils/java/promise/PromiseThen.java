/*
 * Maps a resolved value to the next promise's value; may throw.
 */
package com.norvanor.utils.java.promise;

public interface PromiseThen {

    Object apply(Object resolve) throws Throwable;

}
