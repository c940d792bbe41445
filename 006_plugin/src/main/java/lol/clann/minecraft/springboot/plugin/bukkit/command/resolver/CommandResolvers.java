/*
 * Keeps a registry of resolver factories, which Spring fills as beans finish initializing, and a
 * per-Type cache of the resolvers those factories produce. Command parameters call getResolver
 * with a declared parameter type. On a cache miss it walks the sorted factories, stores the first
 * resolver that matches and returns it. The boolean flag resolver is a separate fixed instance
 * that FlagParameter compares by identity.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.stereotype.Component;

/**
 * 命令解析器处理类
 */
@Component
public class CommandResolvers implements BeanPostProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandResolvers.class);
    /**
     * Static and shared across every instance and context; factories are tried in @Order, then
     * registration order, so the first one that accepts a class wins.
     */
    private static final List<CommandResolverFactory> factories = new ArrayList<>();
    /**
     * Keyed by the full Type, so List<String> and List<Integer> get separate entries even though
     * both resolve to the class List.
     */
    private static final Map<Type, CommandResolver> parsers = new HashMap<>();
    /**
     * Gives true for any non-null argument, including the empty string of a valueless flag; the
     * code here never adds it to the factories or the cache.
     */
    private static final CommandResolver booleanFlagResolver = (sender, arg, type) -> arg != null;
    //布尔值解析器


    /**
     * 遍历注册解析器获取对应的类型解析器
     */
    public static CommandResolver getResolver(Type type) {

        //缓存命中
        CommandResolver resolver = parsers.get(type);
        if (resolver != null) {
            return resolver;
        }

        //缓存无命中,寻找可以解析此类型的解析器
        Class clazz = ResolvableType.forType(type).resolve();

        // Only matches are cached, so a type that no factory accepts is searched again on every
        // call and gives null each time.
        for (CommandResolverFactory factory : factories) {

            if (factory.canResolve(clazz)) {

                resolver = factory.getResolver(clazz);
                //放入缓存
                parsers.put(type, resolver);
                return resolver;
            }
        }

        return null;
    }

    /**
     * spring后置内容处理器,注册解析器工厂
     */
    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {

        // Runs for every bean, and the bean is returned unchanged either way; only the factory
        // list is affected.
        if (bean instanceof CommandResolverFactory) {
            factories.add((CommandResolverFactory) bean);
            // Re-sorting after each addition keeps the list in @Order order, so a
            // highest-precedence factory that registers late still comes first.
            AnnotationAwareOrderComparator.sort(factories);
        }

        return bean;
    }


    /**
     * 获取特殊的boolean解析器
     */
    public static CommandResolver getBooleanFlagResolver() {
        return booleanFlagResolver;
    }

}
