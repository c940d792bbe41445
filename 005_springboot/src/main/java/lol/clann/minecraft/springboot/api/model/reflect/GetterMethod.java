package lol.clann.minecraft.springboot.api.model.reflect;

import java.lang.reflect.Method;

/**
 * Requires no parameter and records the return type as the getter's type.
 */
public class GetterMethod extends MethodInvoker {

    protected Class type;

    public GetterMethod(Method method) {
        super(method);
        if (method.getParameterCount() != 0) {
            throw new IllegalArgumentException("getter method can not have parameters:" + method);
        }
        this.type = method.getReturnType();
    }

    public Object get(Object target) {
        return this.invoke(target);
    }

    public Class getType() {
        return type;
    }
}
