/*
 * Exposes an id; an object counts as new when that id is null or a number not above zero.
 */
package com.norvanor.utils.java.common.model;

public interface IDAccessor<T> {

    T getId();

    default boolean isNew() {
        if (getId() == null) {
            return true;
        }
        if (getId() instanceof Number) {
            return ((Number) getId()).doubleValue() > 0 ? false : true;
        }
        return false;
    }

}
