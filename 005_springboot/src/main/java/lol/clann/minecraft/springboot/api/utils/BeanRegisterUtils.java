/*
 * Registers an already-built object with a bean definition registry under the given name, so the
 * container hands back that same instance instead of constructing a new one from its class.
 */
package lol.clann.minecraft.springboot.api.utils;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

public class BeanRegisterUtils {

    public static void register(String beanName, Object bean, BeanDefinitionRegistry registry) {
        Class beanClass = bean.getClass();
        RootBeanDefinition rbd = new RootBeanDefinition(beanClass);
        rbd.setInstanceSupplier(() -> (bean));
        registry.registerBeanDefinition(beanName, rbd);
    }
}
