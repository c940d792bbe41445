/*
 * Builds the single SqlSessionFactory that the scanned mappers use. It collects XML mapper files
 * from every plugin's base packages and loads the shared MyBatis config file. It also sets a
 * database-id provider so statements can vary by database vendor. Once the factory is built, it
 * registers the type handlers found through the TypeHandlerProvider service interface.
 */
package lol.clann.minecraft.springboot.plugin.core.database.mybatis;

import com.norvanor.utils.java.spi.SPIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.sql.DataSource;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.mybatis.TypeHandlerProvider;

import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.type.TypeHandlerRegistry;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
@ConditionalOnBean(DataSource.class)
public class ImportMybatisBean {

    private final static Logger LOGGER = LoggerFactory.getLogger(ImportMybatisBean.class);

    /**
     * Classpath-relative path of the shared MyBatis configuration, loaded with ClassPathResource.
     */
    public static final String MYBATIS_CONFIG_LOCATION = "sbp/config/mybatis-config.xml";

    /**
     * The method is static, so Spring can call it without first creating this configuration class.
     * The bean name matches the one ImportMybatis gives the mapper scanner.
     */
    @Bean(name = "sqlSessionFactory")
    public static SqlSessionFactory sqlSessionFactory(@Autowired DataSource dataSource) throws Exception {
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(dataSource);
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        List<Resource> resources = new ArrayList<>();
        for (Plugin plugin : PluginContext.getPlugins()) {
            Set<String> basePackages = plugin.getBasePackages();
            if (basePackages == null){
                continue;
            }
            for (String basePackage : basePackages) {
                Resource[] resource = resolver.getResources("classpath*:" + basePackage.replace('.', '/') + "/**/mapper/*.xml");
                for (Resource r : resource) {
                    resources.add(r);
                    LOGGER.info("find xml mapper in plugin {}:{}",plugin.getId(),r.toString());
                }
            }
        }
        // An empty list is accepted, and the factory then simply has no XML mappers.
        sqlSessionFactoryBean.setMapperLocations(resources.toArray(new Resource[resources.size()]));
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource(MYBATIS_CONFIG_LOCATION));
        // statements that differ between H2 and MySQL/MariaDB are chosen by databaseId
        Properties vendors = new Properties();
        // Each key is matched against the product name the JDBC driver reports. The value becomes
        // the databaseId. MariaDB maps to "mysql", so it shares the MySQL statements.
        vendors.setProperty("H2", "h2");
        vendors.setProperty("MySQL", "mysql");
        vendors.setProperty("MariaDB", "mysql");
        VendorDatabaseIdProvider databaseIdProvider = new VendorDatabaseIdProvider();
        databaseIdProvider.setProperties(vendors);
        sqlSessionFactoryBean.setDatabaseIdProvider(databaseIdProvider);
        // getObject builds the factory at this point, and the type handler registry can only be
        // reached once this call has returned.
        SqlSessionFactory sqlSessionFactory = sqlSessionFactoryBean.getObject();
        //spi注册typehandler
        TypeHandlerRegistry typeHandlerRegistry = sqlSessionFactory.getConfiguration().getTypeHandlerRegistry();
        for (Class<? extends TypeHandlerProvider> typeHandlerProviderClass : SPIUtils.loadClass(TypeHandlerProvider.class)) {
            // Each provider is itself the type handler, and it is registered for the Java class
            // that getHandledClass returns.
            TypeHandlerProvider typeHandlerProvider = SpringContext.createBean(typeHandlerProviderClass);
            LOGGER.info("register typehandler.class={},typeHandlerClass={}",typeHandlerProvider.getHandledClass().getName(),typeHandlerProvider.getClass().getName());
            typeHandlerRegistry.register(typeHandlerProvider.getHandledClass(),typeHandlerProvider);
        }

        return sqlSessionFactory;
    }



}
