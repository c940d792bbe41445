/*
 * Ties plugin configuration to the bean lifecycle. ConfigUtils.resolve is applied to each bean
 * before its init callbacks, and every plugin's config is saved once the context has started. When
 * springbootplugin.debug.config is true, each config file's path and full UTF-8 content are then
 * logged.
 */
package lol.clann.minecraft.springboot.plugin.hook;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.io.IOException;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.utils.ConfigUtils;

import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class ConfigProcessor implements InstantiationAwareBeanPostProcessor,
        ApplicationRunner {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigProcessor.class);

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName)
            throws BeansException {
        // Resolving here, before initialization, lets init methods such as @PostConstruct already
        // see the resolved values.
        try {
            ConfigUtils.resolve(bean);
        } catch (Throwable e) {
            ExceptionUtils.throwException(e);
        }
        return bean;
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Saving happens once per plugin, after the context has fully started and all beans have
        // passed through resolution.
        for (Plugin plugin : PluginContext.getPlugins()) {
            plugin.saveConfig();
        }
        // A missing property defaults to "false". Boolean.valueOf accepts "true" in any letter
        // case and treats every other value as false.
        String debugConfig = SpringContext.getApplicationEnvironment().getProperty("springbootplugin.debug.config", "false");
        if (Boolean.valueOf(debugConfig)) {
            LOGGER.warn("配置文件调试模式处于开始状态,将打印所有SBP插件配置文件内容...");
            for (Plugin plugin : PluginContext.getPlugins()) {
                LOGGER.warn(plugin.getDisplayName() + ": " + plugin.getConfig().toAbsolutePath().toString());
                // try-with-resources closes the file even if reading fails.
                try (BufferedSource source = Okio.buffer(Okio.source(plugin.getConfig().toFile()))) {
                    String content = source.readUtf8();
                    LOGGER.info(content);
                } catch (IOException e) {
                    ExceptionUtils.throwException(e);
                }
            }
        }
    }

}
