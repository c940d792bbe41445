/*
 * Spring bean post-processor that collects every bean whose class, after unwrapping any proxy
 * subclass, carries CommandDefine, and returns each bean unchanged. The list grows as beans finish
 * initializing, and CommandRegister reads it after the application has started.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class CommandHook implements BeanPostProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandHook.class);
    private List<Object> commands = new ArrayList<>();

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (AnnotationUtils.findAnnotation(ClassUtils.getUserClass(bean), CommandDefine.class) != null) {
            commands.add(bean);
        }

        return bean;
    }

    public List<Object> getCommands() {
        return commands;
    }
}
