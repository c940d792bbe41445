/*
 * Hooks SBP into Spring Boot's startup. The constructor switches logging to CustomLoggingSystem,
 * resolves the plugins, and loads ApplicationRunListener providers through ServiceLoader, sorted
 * by order(). Each startup callback is then forwarded to those providers in that order, with the
 * SpringApplication added as the first argument. A provider that throws is logged, and the rest
 * still run.
 */
package lol.clann.minecraft.springboot.plugin.hook;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Consumer;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;
import lol.clann.minecraft.springboot.plugin.core.CustomLoggingSystem;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ConfigurableBootstrapContext;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;

@Order(Ordered.HIGHEST_PRECEDENCE)
public class RunListener implements SpringApplicationRunListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(RunListener.class);
    private final SpringApplication application;
    private final String[] args;
    /**
     * Filled and sorted once in the constructor. Lower order() values are called first.
     */
    private List<ApplicationRunListener> listeners;

    public RunListener(SpringApplication application, String[] args) {
        // Spring Boot's logging setup reads this system property to choose the logging system on
        // the starting event. Setting it in the constructor puts it in place before any run
        // listener is called.
        System.setProperty(LoggingSystem.SYSTEM_PROPERTY, CustomLoggingSystem.class.getName());
        Jackson.getObjectMapper(); // 初始化变量
        this.application = application;
        // The DDL runs while sqlSessionFactory is being created (DataSourceProcesser), so its mappers
        // need the early reference that Spring Boot 2.6+ refuses by default.
        application.setAllowCircularReferences(true);
        this.args = args;
        this.listeners = new ArrayList<>();
        try {
            // Plugins are resolved here, before any context exists, so later hooks that look
            // classes up in PluginContext can find them.
            PluginContext.resolvePlugins();
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
        for (ApplicationRunListener applicationRunListener : ServiceLoader.load(ApplicationRunListener.class)) {
            this.listeners.add(applicationRunListener);
        }
        // Example: providers with order 10, -5 and 0 are called in the order -5, 0, 10.
        this.listeners.sort(Comparator.comparingInt(ApplicationRunListener::order));
    }

    @Override
    public void starting(ConfigurableBootstrapContext bootstrapContext) {
        this.invoke(listener -> listener.starting(application));
    }

    @Override
    public void environmentPrepared(ConfigurableBootstrapContext bootstrapContext, ConfigurableEnvironment environment) {
        this.invoke(listener -> listener.environmentPrepared(application, environment));
    }

    @Override
    public void contextPrepared(ConfigurableApplicationContext context) {
        this.invoke(listener -> listener.contextPrepared(application, context));
    }

    @Override
    public void contextLoaded(ConfigurableApplicationContext context) {
        this.invoke(listener -> listener.contextLoaded(application, context));
    }

    @Override
    public void started(ConfigurableApplicationContext context) {
        this.invoke(listener -> listener.started(application, context));
    }

    @Override
    public void running(ConfigurableApplicationContext context) {
        this.invoke(listener -> listener.running(application, context));
    }

    /**
     * Failure notifications also go through invoke, so a provider that throws here is only logged.
     */
    @Override
    public void failed(ConfigurableApplicationContext context, Throwable exception) {
        this.invoke(listener -> listener.failed(application, context, exception));
    }

    /**
     * Removes the configuration-level log4j filter while the runnable runs and puts it back
     * afterwards, so output passes through unfiltered in between.
     */
    private void ensureLog(Runnable runnable) {
        Filter filter;
        LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
        filter = loggerContext.getConfiguration().getFilter();
        if (filter != null) {
            loggerContext.getConfiguration().removeFilter(filter);
        }
        runnable.run();
        if (filter != null) {
            loggerContext.getConfiguration().addFilter(filter);
        }
    }

    /**
     * Catching Throwable for each listener keeps one failing provider from stopping the others or
     * the startup phase. The error is logged under the provider's class name.
     */
    private void invoke(Consumer<ApplicationRunListener> invoke) {
        for (ApplicationRunListener listener : this.listeners) {
            try {
                invoke.accept(listener);
            } catch (Throwable e) {
                LOGGER.error(listener.getClass().getName(), e);
            }
        }
    }
}
