/*
 * A settable ParameterizedType. of() copies the raw type, the owner and a clone of the argument
 * array from an existing type, so arguments can then be replaced in place. equals and hashCode
 * combine all three parts, and toString prints the raw name with its arguments.
 */
package com.norvanor.utils.java.reflect.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

/**
 * 可修改的ParameterizedType, getActualTypeArguments返回内部数组本身
 */
@Getter
@Setter
public class MuttableParameterizedType implements ParameterizedType {

    private Type[] actualTypeArguments;
    private Type rawType;
    private Type ownerType;

    public static MuttableParameterizedType of(ParameterizedType type) {
        MuttableParameterizedType mpt = new MuttableParameterizedType();
        // Cloned so that edits to this instance's array never reach the array the source type
        // returned.
        mpt.actualTypeArguments = type.getActualTypeArguments().clone();
        mpt.rawType = type.getRawType();
        mpt.ownerType = type.getOwnerType();
        return mpt;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        // ownerType is null for top-level types, hence Objects.equals. rawType is dereferenced
        // directly and so must be set.
        return rawType.equals(that.getRawType()) && java.util.Objects.equals(ownerType, that.getOwnerType())
                && Arrays.equals(actualTypeArguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Combines the same three parts that equals compares, so equal instances hash alike.
        return Arrays.hashCode(actualTypeArguments) ^ java.util.Objects.hashCode(ownerType) ^ rawType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(rawType.getTypeName());
        if (actualTypeArguments != null && actualTypeArguments.length > 0) {
            sb.append('<');
            for (int i = 0; i < actualTypeArguments.length; i++) {
                // The owner type is not printed. For example, a Map with String and Integer
                // arguments prints as java.util.Map<java.lang.String, java.lang.Integer>.
                sb.append(i == 0 ? "" : ", ").append(actualTypeArguments[i].getTypeName());
            }
            sb.append('>');
        }
        return sb.toString();
    }
}
