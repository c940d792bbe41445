/*
 * Registers every Spring bean that implements Listener with Bukkit's plugin manager once the bean
 * is initialised, owned by the plugin named "SpringBootPlugin". This is how listener services such
 * as MenuUtilsImpl get their event handlers attached. The component is created only when the
 * Bukkit class is on the classpath.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.register;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnClass(Bukkit.class)
public class ListenerReigster implements BeanPostProcessor{
	private static final Logger LOGGER = LoggerFactory.getLogger(ListenerReigster.class);
	
	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		if(bean instanceof Listener) {
			// The owning plugin is looked up again for each listener bean and must already be
			// loaded under this name.
			Plugin plugin = Bukkit.getPluginManager().getPlugin("SpringBootPlugin");
			Listener listener = (Listener) bean;
			Bukkit.getPluginManager().registerEvents(listener, plugin);
			LOGGER.info("register listener:"+listener.getClass().getName());
		}
		// The bean is returned unchanged, so the context keeps the same instance that was
		// registered for events.
		return bean;
	}
}
