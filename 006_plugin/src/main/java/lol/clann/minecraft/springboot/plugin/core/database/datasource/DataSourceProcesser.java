/*
 * A bean post-processor that watches beans as Spring finishes initializing them. It keeps the
 * DataSourceConfig and the DruidDataSource in static fields. Once the pool appears, it applies the
 * SQL-logging flag to the pool's SqlLogFilter, and refresh repeats that after reloads. When the
 * SqlSessionFactory appears, it registers a DDLManager and runs it. The statics are shared between
 * this post-processor instance and the static refresh that DataSourceConfig calls.
 */
package lol.clann.minecraft.springboot.plugin.core.database.datasource;

import com.alibaba.druid.filter.Filter;
import com.alibaba.druid.pool.DruidDataSource;
import com.norvanor.utils.jdbc.druid.sql.logger.SqlLogFilter;

import java.util.List;

import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.plugin.core.service.DDLManager;

import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;

/**
 * 用于实现对datasource的定制化
 */
@Component
@ConditionalOnProperty(
        name = "springbootplugin.datasource.enable",
        havingValue = "true"
)
public class DataSourceProcesser implements BeanPostProcessor , Ordered {

    private final static Logger LOGGER = LoggerFactory.getLogger(DataSourceProcesser.class);

    /**
     * These are static so that DataSourceConfig's reload hook can reach them without a reference
     * to this bean. They are set only in postProcessAfterInitialization.
     */
    private static DruidDataSource dataSource;
    private static DataSourceConfig config;

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if(bean instanceof DataSourceConfig){
            //将config拿到
            config = (DataSourceConfig)bean;
        }else if (bean instanceof DruidDataSource) {
            //将DataSource拿到,随后refresh
            dataSource = (DruidDataSource)bean;
            // refresh reads config, so this step assumes the DataSourceConfig bean was initialized
            // before the pool and has already been captured.
            refresh();
        }else if(bean instanceof SqlSessionFactory){
            //生成ddl
            GenericBeanDefinition beanDefinition = new GenericBeanDefinition();
            // DDLManager is defined and looked up only at this point, once the session factory
            // exists, so ddl() runs with MyBatis already built.
            beanDefinition.setBeanClass(DDLManager.class);
            SpringContext.registerBeanDefinition("ddlManager",beanDefinition);
            DDLManager ddlManager = SpringContext.getBean("ddlManager");
            ddlManager.ddl();
        }
        return bean;
    }

    static void refresh() {
        // Returns when no pool has been captured yet, since there is nothing to switch.
        if (dataSource == null){
            return;
        }
        if (config.isLogsql()){
            enableLogFilter();
            LOGGER.info("SQL日志已启用");
        }else{
            disableLogFilter();
            LOGGER.info("SQL日志已停用");
        }
    }

    private static void enableLogFilter() {
        // Only the first SqlLogFilter in the proxy filter chain is switched. A null chain, or a
        // chain with no such filter, leaves logging untouched, yet refresh still logs the change.
        List<Filter> filters = dataSource.getProxyFilters();
        if (filters == null){
            return;
        }
        for (Filter filter : filters) {
            if (filter instanceof SqlLogFilter){
                ((SqlLogFilter)filter).setEnable(true);
                return;
            }
        }
    }

    private static void disableLogFilter() {
        // Mirror of enableLogFilter: the same search, but it sets the flag to false.
        List<Filter> filters = dataSource.getProxyFilters();
        if (filters == null){
            return;
        }
        for (Filter filter : filters) {
            if (filter instanceof SqlLogFilter){
                ((SqlLogFilter)filter).setEnable(false);
                return;
            }
        }
    }

    @Override
    public int getOrder() {
        // Spring sorts Ordered post-processors by this value, and lower values run first.
        return 1001;
    }
}
