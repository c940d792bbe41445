/*
 * Wraps one reflective Field so callers can read and write it, private or not, without handling
 * checked reflection exceptions.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.Field;

/**
 * Reads and writes a field, private ones included. The target is null for static fields.
 */
public class FieldInvoker {

    protected final Field field;

    public FieldInvoker(Field field) {
        this.field = field;
        // Access checks are lifted once at construction, so every later get and set reuses the
        // same accessible Field.
        field.setAccessible(true);
    }

    public Object get(Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            // The checked exception goes to ExceptionUtils; the null return is reached only if
            // that call returns normally.
            ExceptionUtils.throwException(e);
            return null;
        }
    }

    public void set(Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            ExceptionUtils.throwException(e);
        }
    }

    public Field getField() {
        return field;
    }
}
