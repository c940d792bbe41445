/*
 * Maps a rejection reason to a value that resolves the next promise.
 */
package com.norvanor.utils.java.promise;

public interface PromiseCatch {

    Object apply(Object reject) throws Throwable;

}
