/*
 * Holds framework-wide settings as a Spring service bean, with each field bound to a
 * `springbootplugin.*` config key through `@Configure`. Apart from the server UUID, every setting
 * is a boolean that defaults to false, and each is read through a getter.
 */
package lol.clann.minecraft.springboot.api.model.core;

import java.util.UUID;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;

import lombok.Getter;

import org.springframework.stereotype.Service;

@Service
public class SBPConfig {

    /**
     * Defaults to a new random UUID each time the bean is constructed. The key's config comment
     * tells users not to change it.
     */
    @Getter
    @Configure(value = "springbootplugin.server.serverUUID", comment = "请勿修改")
    private String serverUUID = UUID.randomUUID().toString();

    /**
     * Each debug flag below defaults to false and, per its config comment, turns on logging for
     * one area.
     */
    @Getter
    @Configure(value = "springbootplugin.debug.config", comment = "当开启时,会在打印读取的配置文件内容和最后保存的配置文件内容")
    private boolean debugConfig = false;

    @Getter
    @Configure(value = "springbootplugin.debug.beanDependency", comment = "当开启时,会打印bean的加载顺序,用来检查非法依赖")
    private boolean debugBeanDependency = false;

    @Getter
    @Configure(value = "springbootplugin.debug.eventDetect", comment = "当开启时,会打印扫描Bukkit事件的日志")
    private boolean debugEventDetect = false;

    @Getter
    @Configure(value = "springbootplugin.debug.language", comment = "开启后,将打印注册语言文件的日志")
    private boolean debugLanguage = false;

    @Getter
    @Configure(value = "springbootplugin.debug.commandResolverRegister", comment = "开启后,将打印注册指令解析器的日志")
    private boolean debugCommandResolverRegister = false;

    @Getter
    @Configure(value = "springbootplugin.debug.eventTypeDetect", comment = "开启后,将打印bukkit事件扫描的日志")
    private boolean debugEventTypeDetect = false;

    @Getter
    @Configure(value = "springbootplugin.debug.commandHandlerDetect", comment = "开启后,将打印指令检测的日志")
    private boolean debugCommandHandlerDetect = false;

    /**
     * Also defaults to false. Its config comment says that, when on, APIs unsafe to call
     * asynchronously are stopped by throwing an exception.
     */
    @Getter
    @Configure(value = "springbootplugin.security.enableThreadSaveMode", comment = "启用后,异步调用会产生线程安全问题的API,都会通过抛异常的形式来终端")
    private boolean enableThreadSaveMode = false;

}
