/*
 * Callback contract whose methods share names and arguments with the stages of a Spring Boot
 * SpringApplication start, from starting through running, plus failed. Implementers override only
 * the stages they need.
 */
package lol.clann.minecraft.springboot.api.spi.sbp;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 应用启动各阶段的回调, 所有方法都有默认的空实现.
 */
public interface ApplicationRunListener {

    /**
     * Returns 0 for every implementation that does not override it; how these values are ranked is
     * up to the caller.
     */
    default int order() {
        return 0;
    }

    default void starting(SpringApplication application) {
    }

    default void environmentPrepared(SpringApplication application, ConfigurableEnvironment environment) {
    }

    default void contextPrepared(SpringApplication application, ConfigurableApplicationContext context) {
    }

    default void contextLoaded(SpringApplication application, ConfigurableApplicationContext context) {
    }

    default void started(SpringApplication application, ConfigurableApplicationContext context) {
    }

    default void running(SpringApplication application, ConfigurableApplicationContext context) {
    }

    default void failed(SpringApplication application, ConfigurableApplicationContext context, Throwable exception) {
    }


}
