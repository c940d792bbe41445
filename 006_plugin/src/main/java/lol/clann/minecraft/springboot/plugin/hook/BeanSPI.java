/*
 * Adds bean definitions before the context creates any beans. It registers the objects supplied by
 * BeanRegister providers first, then every component found under the base packages of all resolved
 * plugins, and then processes those classes as configuration. Because it runs as a registry
 * post-processor, the scanned plugin classes are registered early enough to be injected like the
 * application's own beans.
 */
package lol.clann.minecraft.springboot.plugin.hook;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.bean.BeanRegister;
import lol.clann.minecraft.springboot.api.utils.BeanRegisterUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ConfigurationClassPostProcessor;
import org.springframework.stereotype.Component;

@Component
public class BeanSPI implements BeanDefinitionRegistryPostProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(BeanSPI.class);

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        // Providers found by ServiceLoader register their objects first, each as a bean under its
        // map key; a null map means nothing to register.
        for (BeanRegister beanRegister : ServiceLoader.load(BeanRegister.class)) {
            Map<String, Object> map = beanRegister.getBasePackages();
            if (map == null) {
                continue;
            }
            for (Map.Entry<String, Object> en : map.entrySet()) {
                BeanRegisterUtils.register(en.getKey(), en.getValue(), registry);
            }
        }

        // 1.获取所有基础包
        Set<String> basePackageSet = new HashSet<>();
        for (Plugin plugin : PluginContext.getPlugins()) {
            basePackageSet.addAll(plugin.getBasePackages());
        }
        // With no packages, both the scan and the configuration pass are skipped.
        if (basePackageSet.isEmpty()) {
            LOGGER.warn("not base packages find!");
            return;
        }
        String[] basePackages = basePackageSet.toArray(new String[basePackageSet.size()]);
        LOGGER.info("start scan bean definition in basepackages:" + Arrays.toString(basePackages));

        long start = System.currentTimeMillis();

        // 2.进行bean扫描
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(registry, true, SpringContext.getApplicationEnvironment());
        scanner.scan(basePackages);
        // The scanned configuration classes get their @Bean methods, imports and conditions, as
        // the primary source did.
        ConfigurationClassPostProcessor configurationProcessor = new ConfigurationClassPostProcessor();
        configurationProcessor.setEnvironment(SpringContext.getApplicationEnvironment());
        configurationProcessor.postProcessBeanDefinitionRegistry(registry);

        // The logged time covers both the scan and the configuration pass.
        long end = System.currentTimeMillis();
        LOGGER.info("cost " + (end - start) + " ms");

    }

    /**
     * There is nothing left to do once the definitions are registered.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {

    }
}
