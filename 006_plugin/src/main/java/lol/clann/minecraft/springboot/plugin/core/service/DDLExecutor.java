/*
 * At startup, collects every DDL bean, groups the beans by the id of the plugin that owns each
 * class, and sorts each group by ascending version. initSbpPlugin runs the SBP plugin's whole
 * group, and executeDDL applies one step for any plugin and saves the new version. DDLManager
 * drives both methods through this bean, so each call gets its own transaction. The bean is
 * created only when springbootplugin.datasource.enable is "true", and only after
 * sqlSessionFactory.
 */
package lol.clann.minecraft.springboot.plugin.core.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.ddl.DDL;
import lol.clann.minecraft.springboot.plugin.core.database.datasource.DataSourceConfig;
import lol.clann.minecraft.springboot.plugin.core.mapper.DDLMapper;
import lol.clann.minecraft.springboot.plugin.core.model.DDLVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;

@Component
@DependsOn("sqlSessionFactory")
@ConditionalOnProperty(name = "springbootplugin.datasource.enable", havingValue = "true")
public class DDLExecutor {
    private static final Logger LOGGER = LoggerFactory.getLogger(DDLExecutor.class);

    @Autowired
    private DataSourceConfig config;
    @Autowired
    private DDLMapper mapper;
    @Autowired
    private List<DDL> ddlSqls;

    /**
     * key = plugin id
     */
    private Map<String, List<DDL>> ddlMap = new HashMap<>();

    @PostConstruct
    private void postConstruct() throws IOException {
        for (DDL ddl : ddlSqls) {
            // getUserClass strips a Spring-generated subclass, so the lookup sees the class the
            // plugin actually declared.
            Plugin plugin = PluginContext.getPluginByClass(ClassUtils.getUserClass(ddl.getClass()));
            if (plugin == null) {
                // A DDL with no owning plugin cannot be versioned, so startup is stopped here.
                throw new Error(String.format("找不到类 %s 所属的插件", ClassUtils.getUserClass(ddl.getClass()).getName()));
            }
            this.ddlMap.computeIfAbsent(plugin.getId(), k -> new ArrayList<>()).add(ddl);
        }
        // 根据版本号排序
        for (List<DDL> value : this.ddlMap.values()) {
            // The sort is stable, so DDLs that share a version keep their injection order.
            value.sort(Comparator.comparingInt(DDL::getVersion));
        }
    }

    /**
     * Runs every SBP DDL in version order, ignoring stored versions, and then writes one version
     * row holding the last version reached. With versions 0 and 1, the row records 1.
     */
    @Transactional(rollbackFor = Throwable.class)
    public void initSbpPlugin() {
        LOGGER.info("创建sbp表结构...");
        Plugin plugin = PluginContext.getSBPPlugin();
        List<DDL> ddls = ddlMap.get(plugin.getId());
        DDLVersion version = new DDLVersion();
        version.setPlugin(plugin.getId());
        for (DDL ddl : ddls) {
            for (String sql : ddl.getSqls()) {
                LOGGER.info("execute ddl. plugin={}. sql={}", plugin.getId(), sql);
                mapper.execute(sql);
            }
            version.setVersion(ddl.getVersion());
        }
        LOGGER.info("insertDDlVersion: "+version.toString());
        mapper.insertDDlVersion(version);
        LOGGER.info("sbp表结构创建完毕...");
    }

    /**
     * A step at or below the stored version is skipped and the version is returned unchanged.
     * Otherwise the statements run (null or empty lists run nothing), the version is raised to the
     * step's, and an id of 0 selects insert over update. Example: stored 0 with step 1 runs the
     * step and updates the row to 1.
     */
    @Transactional(rollbackFor = Throwable.class)
    public DDLVersion executeDDL(DDLVersion version, DDL ddl) {
        if (version.getVersion() >= ddl.getVersion()) {
            return version;
        }
        List<String> sqls = ddl.getSqls();
        if (sqls != null && !sqls.isEmpty()) {
            for (String sql : sqls) {
                LOGGER.info("execute ddl. plugin={}. sql={}", version.getPlugin(), sql);
                mapper.execute(sql);
            }
        }
        version.setVersion(ddl.getVersion());
        if (version.getId() == 0) {
            mapper.insertDDlVersion(version);
        } else {
            mapper.updateDDlVersion(version);
        }
        return version;
    }

    public Map<String, List<DDL>> getDdlMap() {
        return ddlMap;
    }

}
