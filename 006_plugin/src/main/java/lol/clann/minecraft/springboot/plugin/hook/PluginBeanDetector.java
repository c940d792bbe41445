/*
 * Records each instantiated bean whose class belongs to a plugin in that plugin's bean collection.
 * It runs ahead of the other post-processors.
 */
package lol.clann.minecraft.springboot.plugin.hook;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Order(Ordered.HIGHEST_PRECEDENCE)
@Component
public class PluginBeanDetector implements InstantiationAwareBeanPostProcessor {

    @Override
    public boolean postProcessAfterInstantiation(Object bean, String beanName) throws BeansException {
        // 过滤掉spring包的类
        if (!bean.getClass().getName().startsWith("org.springframework.")) {
            // getUserClass looks past a generated subclass to the declared class. Beans that
            // belong to no plugin are ignored.
            Class clazz = ClassUtils.getUserClass(bean);
            Plugin plugin = PluginContext.getPluginByClass(clazz);
            if (plugin != null) {
                plugin.getBeans().add(bean);
            }
        }
        // Returning true lets property population go ahead for every bean.
        return true;
    }


}
