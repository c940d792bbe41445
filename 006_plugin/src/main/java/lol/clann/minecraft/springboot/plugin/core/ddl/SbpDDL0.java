/*
 * Supplies version 0 of the SBP plugin's schema changes: one statement that creates the table
 * recording, for each plugin id, the highest DDL version already applied.
 */
package lol.clann.minecraft.springboot.plugin.core.ddl;

import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.api.spi.ddl.DDL;

import org.springframework.stereotype.Component;

@Component
public class SbpDDL0 implements DDL {
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public List<String> getSqls() {
        List<String> sqls = new ArrayList<>();
        // As version 0, this runs first among the SBP plugin's DDLs. The plugin column is indexed
        // because stored versions are fetched by a set of plugin ids.
        sqls.add("create table `sbp_plugin_ddl` (\n" +
                "  `id`      bigint(20) unsigned not null auto_increment,\n" +
                "  `plugin`  varchar(65)         not null\n" +
                "  comment '插件iD',\n" +
                "  `version` int(32)             not null\n" +
                "  comment '当前ddl版本号',\n" +
                "  primary key (`id`),\n" +
                "  key `sbp_plugin_ddl_idx_plugin` (`plugin`)\n" +
                ")");
        return sqls;
    }
}
