/*
 * Promise states; a promise leaves PENDING once and never returns.
 */
package com.norvanor.utils.java.promise;

/**
 * PROMISE状态
 */
public enum  PromiseStatus {

    PENDING,
    RESOLVED,
    REJECTED

}
