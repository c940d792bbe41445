package lol.clann.minecraft.springboot;

import com.google.auto.service.AutoService;

import lol.clann.minecraft.springboot.api.spi.plugin.PluginDefine;

import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * The framework's own plugin (base package lol.clann.minecraft.springboot) and the primary source
 * of the Spring application. It brings in only the bean registrar of the hook package, which then
 * scans every plugin's base packages once.
 */
@AutoService(PluginDefine.class)
@ComponentScan(basePackages = "lol.clann.minecraft.springboot.plugin.hook", useDefaultFilters = false,
        includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = BeanDefinitionRegistryPostProcessor.class))
public class SpringBootPlugin implements PluginDefine {

    /**
     * AutoService registers this as a PluginDefine service, so it is found like any other plugin;
     * its id and display name are the same fixed string.
     */
    @Override
    public String getId() {
        return "SpringBootPlugin";
    }

    @Override
    public String getDisplayName() {
        return "SpringBootPlugin";
    }
}
