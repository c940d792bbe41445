package lol.clann.minecraft.springboot.api.spi.ddl;

import java.util.List;

/**
 * 通过 spi 注册的数据库结构变更, 包含版本号和要执行的 sql.
 */
public interface DDL {

    /**
     * Identifies this schema change, together with its SQL statements.
     */
    int getVersion();

    List<String> getSqls();

}
