/*
 * Brings every plugin's schema up to date. If the version table is missing, it first bootstraps it
 * through the SBP plugin's DDLs. It then loads the stored version of each plugin that has DDLs and
 * passes that plugin's sorted DDLs one by one to DDLExecutor, carrying the returned version
 * forward.
 */
package lol.clann.minecraft.springboot.plugin.core.service;

import com.norvanor.utils.java.iterable.IterableUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.spi.ddl.DDL;
import lol.clann.minecraft.springboot.plugin.core.mapper.DDLMapper;
import lol.clann.minecraft.springboot.plugin.core.model.DDLVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn("sqlSessionFactory")
@ConditionalOnProperty(name = "springbootplugin.datasource.enable", havingValue = "true")
public class DDLManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(DDLManager.class);
    @Autowired
    private DDLMapper mapper;
    @Autowired
    private DDLExecutor ddlExecutor;

    /**
     * 执行数据库修改
     */
    public void ddl() {
        // Running the SBP DDLs first creates the table that fetchDDlVersion reads below. The row
        // they write makes those same DDLs skip in the loop that follows.
        if (!mapper.tableExist("sbp_plugin_ddl")) {
            ddlExecutor.initSbpPlugin();
        }
        LOGGER.info("执行ddl: " + ddlExecutor.getDdlMap().keySet().toString());
        if (!ddlExecutor.getDdlMap().isEmpty()) {
            //1.获取目前已经执行的ddl
            List<DDLVersion> ddlVersions = mapper.fetchDDlVersion(new HashSet<>(ddlExecutor.getDdlMap().keySet()));
            // Keyed by plugin id, so each plugin is matched to its stored row.
            Map<String, DDLVersion> ddlVersionMap = IterableUtils.toMap(ddlVersions, i -> i.getPlugin());
            LOGGER.info("ddlVersionMap:" + ddlVersionMap.toString());

            // 2.逐个插件执行...
            for (String plugin : ddlExecutor.getDdlMap().keySet()) {
                this.ddlPlugin(plugin, ddlVersionMap);
            }
        }
        LOGGER.info("ddl执行完毕...");
    }

    private void ddlPlugin(String plugin, Map<String, DDLVersion> ddlVersionMap) {
        DDLVersion version = ddlVersionMap.get(plugin);
        if (version == null) {
            // 构建一个
            version = new DDLVersion();
            version.setPlugin(plugin);
            // With no stored row, Integer.MIN_VALUE is below every DDL version, including 0, so
            // every step runs and the first one inserts the row.
            version.setVersion(Integer.MIN_VALUE);
        }
        List<DDL> ddls = ddlExecutor.getDdlMap().get(plugin);
        for (DDL ddl : ddls) {
            // The returned object carries the raised version into the next comparison.
            version = ddlExecutor.executeDDL(version, ddl);
        }
    }

}
