/*
 * Declares, as a Spring component implementing DDL, schema version 1 of the example plugin's
 * database: one statement that creates the example_visit table.
 */
package lol.clann.minecraft.example;

import java.util.Collections;
import java.util.List;

import lol.clann.minecraft.springboot.api.spi.ddl.DDL;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Becomes a bean only when springbootplugin.datasource.enable is "true"; otherwise this class is
 * not registered.
 */
@Component
@ConditionalOnProperty(name = "springbootplugin.datasource.enable", havingValue = "true")
public class ExampleDDL implements DDL {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<String> getSqls() {
        return Collections.singletonList("create table `example_visit` (\n" +
                "  `id`     bigint(20) unsigned not null auto_increment,\n" +
                "  `player` varchar(64)         not null,\n" +
                "  primary key (`id`)\n" +
                ")");
    }
}
