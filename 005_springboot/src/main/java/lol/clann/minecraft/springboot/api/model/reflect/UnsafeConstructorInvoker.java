/*
 * Creates instances of a fixed class through UnsafeUtils.allocateInstance instead of a reflected
 * constructor. It is exposed through the Invoker interface, and invoke ignores its target and
 * params.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.unsafe.UnsafeUtils;

import lol.clann.minecraft.springboot.api.common.Invoker;

public class UnsafeConstructorInvoker implements Invoker {

    private final Class clazz;

    public UnsafeConstructorInvoker(Class clazz) {
        this.clazz = clazz;
    }

    public Object newInstance() {
        try {
            return UnsafeUtils.allocateInstance(clazz);
        } catch (InstantiationException e) {
            // An InstantiationException goes to ExceptionUtils.throwException; the null below is
            // returned only if that call returns.
            ExceptionUtils.throwException(e);
        }
        return null;
    }

    @Override
    public Object invoke(Object target, Object... params) {
        return newInstance();
    }

    public Class getClazz() {
        return this.clazz;
    }
}
