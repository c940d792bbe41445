/*
 * Reads a reflected field's value through the Invoker interface. The target is the object read
 * from, and params are ignored.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.Field;

import lol.clann.minecraft.springboot.api.common.Invoker;

public class FieldGetter extends FieldInvoker implements Invoker {

    public FieldGetter(Field field) {
        super(field);
    }

    @Override
    public Object invoke(Object target, Object... params) {
        try {
            // For a static field the target is ignored.
            return field.get(target);
        } catch (IllegalAccessException e) {
            ExceptionUtils.throwException(e);
        }
        return null;
    }
}
