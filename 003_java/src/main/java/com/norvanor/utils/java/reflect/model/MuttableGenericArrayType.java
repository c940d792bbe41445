/*
 * A settable GenericArrayType. of() copies the component type from an existing one, and equals,
 * hashCode and toString depend only on that component type.
 */
package com.norvanor.utils.java.reflect.model;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import lombok.Getter;
import lombok.Setter;

/**
 * 可修改的GenericArrayType
 */
@Getter
@Setter
public class MuttableGenericArrayType implements GenericArrayType {

    private Type genericComponentType;

    public static MuttableGenericArrayType of(GenericArrayType type) {
        MuttableGenericArrayType mgat = new MuttableGenericArrayType();
        mgat.genericComponentType = type.getGenericComponentType();
        return mgat;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any GenericArrayType implementation, so an instance equals a JDK-produced array
        // type with an equal component. The component type must be set, since it is dereferenced.
        return o instanceof GenericArrayType && genericComponentType.equals(((GenericArrayType) o).getGenericComponentType());
    }

    @Override
    public int hashCode() {
        return genericComponentType.hashCode();
    }

    @Override
    public String toString() {
        // For example, a component List<String> prints as java.util.List<java.lang.String>[].
        return genericComponentType.getTypeName() + "[]";
    }
}
