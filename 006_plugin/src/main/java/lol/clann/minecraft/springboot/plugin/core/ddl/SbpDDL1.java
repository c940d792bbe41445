/*
 * Supplies version 1 of the SBP plugin's schema changes, which creates a per-player amount table.
 * As a Spring component it joins the DDL list that the executor groups by plugin and sorts by
 * version.
 */
package lol.clann.minecraft.springboot.plugin.core.ddl;

import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.api.spi.ddl.DDL;

import org.springframework.stereotype.Component;

@Component
public class SbpDDL1 implements DDL {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<String> getSqls() {
        List<String> sqls = new ArrayList<>();
        // decimal(20, 4) allows 16 digits before the point and 4 after, and amount starts at 0.
        // The database sets updated on insert and refreshes it on every update; created stays null
        // unless a value is written.
        sqls.add("create table `sbp_bank` (\n" +
                "  `id`      bigint(20) unsigned not null auto_increment,\n" +
                "  `player`  varchar(64)         not null,\n" +
                "  `amount`  decimal(20, 4)      not null default 0,\n" +
                "  `type`  varchar(16)      not null,\n" +
                "  `updated` timestamp            not null default current_timestamp() on update current_timestamp(),\n" +
                "  `created` timestamp            null,\n" +
                "  primary key (`id`),\n" +
                "  key `sbp_plugin_sbp_bank_idx_player` (`player`)\n" +
                ")");
        return sqls;
    }
}
