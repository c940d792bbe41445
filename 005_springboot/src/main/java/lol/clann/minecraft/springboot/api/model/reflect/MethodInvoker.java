/*
 * Wraps one reflective Method so callers can invoke it, private or not, without declaring checked
 * reflection exceptions.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method, private ones included. The target is null for static methods.
 */
public class MethodInvoker {

    protected final Method method;

    public MethodInvoker(Method method) {
        this.method = method;
        // Made accessible once here, so each invoke skips the access check.
        method.setAccessible(true);
    }

    public Object invoke(Object target, Object... args) {
        try {
            // An exception thrown inside the called method arrives wrapped in
            // InvocationTargetException and is handed on in that wrapped form, not unwrapped.
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            ExceptionUtils.throwException(e);
            return null;
        }
    }
}
