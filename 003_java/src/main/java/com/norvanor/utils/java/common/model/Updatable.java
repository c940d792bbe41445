/*
 * IDAccessor that also takes another IDAccessor of type T through from and update.
 */
package com.norvanor.utils.java.common.model;

public interface Updatable<ID, T extends IDAccessor<ID>> extends IDAccessor<ID> {
    void from(T from);

    void update(T update);
}
