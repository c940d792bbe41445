package lol.clann.minecraft.springboot.api.model.reflect;

import java.lang.reflect.Method;

/**
 * Requires exactly one parameter and records its type as the getter's type.
 */
public class GetterMethod extends MethodInvoker {

    protected Class type;

    public GetterMethod(Method method) {
        super(method);
        if (method.getParameterCount() != 1) {
            throw new IllegalArgumentException("getter method can only have 1 parameter:" + method);
        }
        // This is the parameter type, not the return type.
        this.type = method.getParameterTypes()[0];
    }

    public Object get(Object o) {
        return this.invoke(o);
    }

    public Class getType() {
        return type;
    }
}
