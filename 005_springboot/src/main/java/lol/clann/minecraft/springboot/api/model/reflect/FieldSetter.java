/*
 * Writes a reflected field through the Invoker interface, taking the new value from the first
 * param and always returning null.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.Field;

import lol.clann.minecraft.springboot.api.common.Invoker;

public class FieldSetter extends FieldInvoker implements Invoker {

    public FieldSetter(Field field) {
        super(field);
    }

    @Override
    public Object invoke(Object target, Object... params) {
        try {
            // An empty params array fails here with an index error; extra params are ignored.
            field.set(target, params[0]);
        } catch (IllegalAccessException e) {
            ExceptionUtils.throwException(e);
        }
        return null;
    }
}
