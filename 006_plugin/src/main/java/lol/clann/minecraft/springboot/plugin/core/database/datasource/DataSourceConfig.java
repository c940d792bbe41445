/*
 * Holds the database settings as a Spring service. Each field is filled from a
 * springbootplugin.datasource.* key through @Configure, and the field initializers serve as the
 * defaults. Other beans read the settings through the getters. After a configuration reload, the
 * @PostReload hook asks DataSourceProcesser to re-apply the SQL logging switch, which is the only
 * setting this shown code re-applies at runtime.
 */
package lol.clann.minecraft.springboot.plugin.core.database.datasource;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.annotation.reload.PostReload;

import org.springframework.stereotype.Service;

@Service
public class DataSourceConfig {

    @Configure(
            value = "springbootplugin.datasource.enable",
            comment = "是否启用数据库"
    )
    private boolean enable = true;
    @Configure(
            value = "springbootplugin.datasource.useMysql",
            comment = "是否使用mysql(默认是用h2)"
    )
    private boolean useMysql = false;

    /**
     * This flag is read by DataSourceProcesser.refresh, which turns the pool's SqlLogFilter on or
     * off. That happens when the pool is first created and again after every reload.
     */
    @Configure(
            value = "springbootplugin.datasource.logsql",
            comment = "是否记录sql日志"
    )
    private boolean logsql = false;

    /**
     * The default keeps host, port and database as literal words, so it has to be edited before it
     * can point anywhere.
     */
    @Configure(
            value = "springbootplugin.datasource.url",
            comment = "数据库地址,只对mysql生效"
    )
    private String dbUrl = "jdbc:mysql://host:port/database?useUnicode=true&characterEncoding=utf8mb4";


    /**
     * H2 URL options: MODE=MYSQL makes H2 accept MySQL-style SQL, AUTO_SERVER=TRUE lets several
     * processes open the same database file, and IGNORE_UNKNOWN_SETTINGS=TRUE stops unknown
     * options from failing the connection.
     */
    @Configure(
            value = "springbootplugin.datasource.h2Url",
            comment = "数据库地址,只对h2生效,可自定义"
    )
    private String h2Url = "jdbc:h2:file:${dir}/data/SpringBoot/db;IGNORE_UNKNOWN_SETTINGS=TRUE;MODE=MYSQL;AUTO_SERVER=TRUE;CACHE_SIZE=10240";

    /**
     * Loopback address used as the default bind address.
     */
    @Configure(
            value = "springbootplugin.datasource.h2BindAddress",
            comment = "某些面板获取不到localhost,直接指定bindAddress"
    )
    private String h2BindAddress = "127.0.0.1";

    /**
     * Empty by default. Together with password, it only takes effect for MySQL, as the comment on
     * each key says.
     */
    @Configure(
            value = "springbootplugin.datasource.username",
            comment = "数据库账号,只对mysql生效"
    )
    private String username = "";

    @Configure(
            value = "springbootplugin.datasource.password",
            comment = "数据库密码,只对mysql生效"
    )
    private String password = "";

    /**
     * Number of pooled connections to open at start; equal to minIdle by default, so the pool
     * starts at its idle floor.
     */
    @Configure("springbootplugin.datasource.initialSize")
    private int initialSize = 10;
    @Configure("springbootplugin.datasource.minIdle")
    private int minIdle = 10;
    @Configure(value = "springbootplugin.datasource.maxActive",
            comment = "最大连接数")
    private int maxActive = 100;
    /**
     * In milliseconds: 60000 is one minute of waiting for a free connection.
     */
    @Configure("springbootplugin.datasource.maxWait")
    private int maxWait = 60000;
    /**
     * The idle-eviction check runs every 60000 ms (one minute), and a connection idle for 300000
     * ms (five minutes) can be evicted.
     */
    @Configure("springbootplugin.datasource.timeBetweenEvictionRunsMillis")
    private int timeBetweenEvictionRunsMillis = 60000;
    @Configure("springbootplugin.datasource.minEvictableIdleTimeMillis")
    private int minEvictableIdleTimeMillis = 300000;
    /**
     * Both H2 and MySQL accept selecting from DUAL, so the same check query works whichever
     * database is in use.
     */
    @Configure("springbootplugin.datasource.validationQuery")
    private String validationQuery = "SELECT 1 FROM DUAL";
    /**
     * By default connections are validated while idle, but not on every borrow or return, which
     * avoids a query per use.
     */
    @Configure("springbootplugin.datasource.testWhileIdle")
    private boolean testWhileIdle = true;
    @Configure("springbootplugin.datasource.testOnBorrow")
    private boolean testOnBorrow = false;
    @Configure("springbootplugin.datasource.testOnReturn")
    private boolean testOnReturn = false;
    @Configure("springbootplugin.datasource.poolPreparedStatements")
    private boolean poolPreparedStatements = true;

    /**
     * Called after each configuration reload. refresh returns at once when no pool has been
     * captured, for example when the database is disabled.
     */
    @PostReload
    private void reload(){
        DataSourceProcesser.refresh();
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isUseMysql() {
        return useMysql;
    }

    public boolean isLogsql() {
        return logsql;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public String getH2Url() {
        return h2Url;
    }

    public String getH2BindAddress() {
        return h2BindAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getInitialSize() {
        return initialSize;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public int getMaxWait() {
        return maxWait;
    }

    public int getTimeBetweenEvictionRunsMillis() {
        return timeBetweenEvictionRunsMillis;
    }

    public int getMinEvictableIdleTimeMillis() {
        return minEvictableIdleTimeMillis;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public boolean isTestWhileIdle() {
        return testWhileIdle;
    }

    public boolean isTestOnBorrow() {
        return testOnBorrow;
    }

    public boolean isTestOnReturn() {
        return testOnReturn;
    }

    public boolean isPoolPreparedStatements() {
        return poolPreparedStatements;
    }
}
