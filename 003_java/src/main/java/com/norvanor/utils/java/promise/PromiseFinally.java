/*
 * Runs after either outcome; a throw rejects the next promise.
 */
package com.norvanor.utils.java.promise;

public interface PromiseFinally {

    void run() throws Throwable;

}
