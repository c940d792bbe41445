/*
 * Creates a Druid connection pool for MySQL or an embedded H2 database from DataSourceConfig, plus
 * a transaction manager over it, only when the datasource property is "true". The pool settings
 * are copied one by one from the config before the pool's init runs, and
 * @EnableTransactionManagement lets annotated transactions use the manager defined here.
 */
package lol.clann.minecraft.springboot.plugin.core.database.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.norvanor.utils.jdbc.druid.sql.logger.SqlLogFilter;

import java.util.Collections;

import javax.sql.DataSource;

import lol.clann.minecraft.springboot.api.context.PluginContext;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The database of DataSourceConfig, present only when it is enabled. Ordered first, so the
 * DataSource exists when the MyBatis configurations check for it.
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE)
@EnableTransactionManagement
@ConditionalOnProperty(name = "springbootplugin.datasource.enable", havingValue = "true")
public class DataSourceBeans {

    /**
     * Spring calls init after this method returns and close on context shutdown, so every setting
     * must be applied before returning. Being static, the method can run without creating the
     * configuration instance.
     */
    @Bean(initMethod = "init", destroyMethod = "close")
    public static DruidDataSource dataSource(DataSourceConfig config) {
        DruidDataSource dataSource = new DruidDataSource();
        // The MySQL branch uses the configured URL and credentials; the H2 branch sets none.
        if (config.isUseMysql()) {
            dataSource.setUrl(config.getDbUrl());
            dataSource.setUsername(config.getUsername());
            dataSource.setPassword(config.getPassword());
        } else {
            // read by H2 when it first starts its server
            System.setProperty("h2.bindAddress", config.getH2BindAddress());
            // The ${dir} placeholder becomes the plugin data folder's absolute path, so a relative
            // H2 URL like "jdbc:h2:${dir}/db" places the file inside that folder.
            dataSource.setUrl(config.getH2Url().replace("${dir}", PluginContext.getSBPPlugin().getDataFolder().toAbsolutePath().toString()));
        }
        // Pool sizing and wait limits apply to both databases alike.
        dataSource.setInitialSize(config.getInitialSize());
        dataSource.setMinIdle(config.getMinIdle());
        dataSource.setMaxActive(config.getMaxActive());
        dataSource.setMaxWait(config.getMaxWait());
        // Idle eviction and the validation query below decide when pooled connections are checked
        // or dropped.
        dataSource.setTimeBetweenEvictionRunsMillis(config.getTimeBetweenEvictionRunsMillis());
        dataSource.setMinEvictableIdleTimeMillis(config.getMinEvictableIdleTimeMillis());
        dataSource.setValidationQuery(config.getValidationQuery());
        dataSource.setTestWhileIdle(config.isTestWhileIdle());
        dataSource.setTestOnBorrow(config.isTestOnBorrow());
        dataSource.setTestOnReturn(config.isTestOnReturn());
        dataSource.setPoolPreparedStatements(config.isPoolPreparedStatements());
        // Every statement passes through SqlLogFilter, which wraps the pool's connections.
        dataSource.setProxyFilters(Collections.singletonList(new SqlLogFilter()));
        return dataSource;
    }

    @Bean
    public static DataSourceTransactionManager transactionManager(DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }
}
