/*
 * Registers MyBatis mapper interfaces as bean definitions before any beans are created. For each
 * plugin that declares base packages, it scans "<base>.**.mapper" and adds a bean definition for
 * every interface it finds there, logging each one. The mappers refer to the session factory by
 * the bean name "sqlSessionFactory", which ImportMybatisBean defines. Like that class, this one is
 * conditional on a DataSource bean.
 */
package lol.clann.minecraft.springboot.plugin.core.database.mybatis;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;

import org.mybatis.spring.mapper.ClassPathMapperScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

@Configuration
@ConditionalOnBean(DataSource.class)
public class ImportMybatis implements BeanDefinitionRegistryPostProcessor {

    private final static Logger LOGGER = LoggerFactory.getLogger(ImportMybatis.class);

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        ClassPathMapperScanner scanner = new ClassPathMapperScanner(registry);
        scanner.setResourceLoader(SpringContext.getSpringApplication().getResourceLoader());
        scanner.setSqlSessionTemplateBeanName("");
        // The factory is referenced by name only, so it can be defined and created later in the
        // same context.
        scanner.setSqlSessionFactoryBeanName("sqlSessionFactory");
        // No annotation or marker interface is set, so registerFilters accepts every interface
        // found in the scanned packages.
        scanner.registerFilters();
        for (Plugin plugin : PluginContext.getPlugins()) {
            // Plugins without base packages are skipped rather than scanned from the root.
            if(plugin.getBasePackages() == null){
                continue;
            }
            List<String> basePackages = new ArrayList<>();
            for (String basePackage : plugin.getBasePackages()) {
                // For base "x.y" this gives "x.y.**.mapper". That pattern matches x.y.mapper and
                // x.y.order.mapper, but not interfaces placed directly in x.y.
                basePackages.add(basePackage + ".**.mapper");
            }
            Set<BeanDefinitionHolder> mappers = scanner.doScan(StringUtils.toStringArray(basePackages));
            for (BeanDefinitionHolder mapper : mappers) {
                LOGGER.info("find java mapper in plugin {}:{}",plugin.getId(),mapper.getBeanDefinition().getBeanClassName());
            }

        }
    }

    /**
     * Nothing is done here; all the work happens while the registry is being processed.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {

    }
}
