/*
 * Captures the Spring Boot startup objects into static fields as the listener callbacks arrive,
 * then offers static helpers that use them to fetch, register and build beans and to resolve
 * resource patterns. @AutoService writes a service entry for ApplicationRunListener so
 * ServiceLoader can find this class. The fields stay null until starting, environmentPrepared and
 * contextPrepared have run, so the bean helpers need contextPrepared first and findResources needs
 * starting.
 */
package lol.clann.minecraft.springboot.api.context;

import com.google.auto.service.AutoService;
import com.norvanor.utils.java.exception.ExceptionUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;

import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.util.ClassUtils;

@AutoService(ApplicationRunListener.class)
public class SpringContext implements ApplicationRunListener {

  private static SpringApplication springApplication;
  private static ConfigurableApplicationContext applicationContext;
  private static ConfigurableEnvironment applicationEnvironment;
  private static ConfigurableListableBeanFactory beanFactory;

  /**
   * Casts the factory to DefaultListableBeanFactory, so it fails with ClassCastException if the
   * context uses another factory type.
   */
  public static void registerBeanDefinition(String beanName, BeanDefinition beanDefinition) {
    ((DefaultListableBeanFactory) SpringContext.getBeanFactory()).registerBeanDefinition(beanName,
        beanDefinition);
  }

  public static <T> T getBean(Class<T> requiredType) {
    return getBeanFactory().getBean(requiredType);
  }

  public static <T> T getBean(String name, Object... args) {
    return (T) getBeanFactory().getBean(name, args);
  }

  /**
   * Picks a public constructor whose arity equals the argument count and whose parameters each
   * accept the matching argument per ClassUtils.isAssignableValue, which lets a null match any
   * non-primitive parameter and a wrapper match its primitive. For example, args ("a", 3) match
   * Foo(String, int) but not Foo(String) or Foo(int, String). The instance is then autowired but
   * not registered as a named bean.
   */
  public static <T> T createBean(Class<T> type, Object... constructorArgs) {
    // A null varargs array is treated as no arguments, so only a public no-argument constructor
    // can match.
    constructorArgs = constructorArgs == null ? new Object[0] : constructorArgs;
    Constructor<?> matched = null;
    candidates:
    for (Constructor<?> constructor : type.getConstructors()) {
      Class<?>[] parameterTypes = constructor.getParameterTypes();
      if (parameterTypes.length != constructorArgs.length) {
        continue;
      }
      for (int i = 0; i < parameterTypes.length; i++) {
        Class<?> parameterType = parameterTypes[i];
        Object arg = constructorArgs[i];
        if (!ClassUtils.isAssignableValue(parameterType, arg)) {
          // not match constructor
          continue candidates;
        }
      }
      matched = constructor;
      break;
    }
    if (matched == null) {
      throw new BeanCreationException(String.format("can not create %s bean with args %s", type.getName(), Arrays.toString(constructorArgs)));
    }
    matched.setAccessible(true);
    Object bean;
    try {
      bean = matched.newInstance(constructorArgs);
    } catch (Throwable e) {
      // The following throw only runs if throwException returns normally, and keeps bean
      // definitely assigned for the code below.
      ExceptionUtils.throwException(e);
      throw new RuntimeException();
    }
    getBeanFactory().autowireBean(bean);
    return (T) bean;
  }

  /**
   * The factory constructs and initializes the instance itself; AUTOWIRE_NO turns off by-name and
   * by-type property autowiring, and true requests a dependency check.
   */
  public static <T> T createBean(Class<T> type) {
    return (T) getBeanFactory().createBean(type, ConfigurableListableBeanFactory.AUTOWIRE_NO, true);
  }

  /**
   * Resolves each pattern in turn, such as classpath*: wildcards, and concatenates the results in
   * pattern order, keeping duplicates; it uses the application's resource loader, or a
   * DefaultResourceLoader when none is set.
   */
  public static List<Resource> findResources(String... locationPatterns) throws IOException {
    List<Resource> resources = new ArrayList<>();
    PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(
        springApplication.getResourceLoader() == null ? new DefaultResourceLoader()
            : springApplication.getResourceLoader());
    for (String locationPattern : locationPatterns) {
      resources.addAll(Arrays.asList(resolver.getResources(locationPattern)));
    }
    return resources;
  }

  @Override
  public int order() {
    return Integer.MIN_VALUE;
  }

  @Override
  public void starting(SpringApplication application) {
    springApplication = application;
  }

  @Override
  public void environmentPrepared(SpringApplication application,
      ConfigurableEnvironment environment) {
    applicationEnvironment = environment;
  }

  @Override
  public void contextPrepared(SpringApplication application,
      ConfigurableApplicationContext context) {
    applicationContext = context;
    beanFactory = context.getBeanFactory();
  }

  public static SpringApplication getSpringApplication() {
    return springApplication;
  }

  public static ConfigurableApplicationContext getApplicationContext() {
    return applicationContext;
  }

  public static ConfigurableEnvironment getApplicationEnvironment() {
    return applicationEnvironment;
  }

  public static ConfigurableListableBeanFactory getBeanFactory() {
    return beanFactory;
  }

}
