/*
 * Wraps a reflected constructor as an Invoker that creates new instances, ignoring the invoke
 * target and passing params straight to the constructor.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import lol.clann.minecraft.springboot.api.common.Invoker;

public class ConstructorInvoker implements Invoker {

    private final Constructor constructor;

    public ConstructorInvoker(Constructor constructor) {
        this.constructor = constructor;
        // Made accessible once, up front, so newInstance can also call non-public constructors.
        constructor.setAccessible(true);
    }

    public Object newInstance(Object... params) {
        try {
            return constructor.newInstance(params);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // Checked reflection failures go to ExceptionUtils.throwException; the null below is
            // returned only if that call returns.
            ExceptionUtils.throwException(e);
        }
        return null;
    }

    @Override
    public Object invoke(Object target, Object... params) {
        return newInstance(params);
    }

    public Constructor getConstructor() {
        return constructor;
    }
}
