/*
 * Declares a public class whose body is empty.
 */
package com.norvanor.utils.java.lang;

public class Assert {
}
