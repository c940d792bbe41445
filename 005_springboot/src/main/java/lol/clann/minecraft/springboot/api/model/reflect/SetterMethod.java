/*
 * Wraps a one-argument method as a setter. Any other number of parameters is rejected at
 * construction, and the parameter type is kept as the setter's type. set passes value as the
 * single argument and discards the result.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import java.lang.reflect.Method;

public class SetterMethod extends MethodInvoker {

    protected Class type;

    public SetterMethod(Method method) {
        super(method);
        if (method.getParameterCount() != 1) {
            throw new IllegalArgumentException("setter method can only have 1 parameter:" + method);
        }
        this.type = method.getParameterTypes()[0];
    }

    public void set(Object target,Object value){
        this.invoke(target,value);
    }

    public Class getType() {
        return type;
    }
}
