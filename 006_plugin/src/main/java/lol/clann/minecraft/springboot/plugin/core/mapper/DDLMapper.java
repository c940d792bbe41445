/*
 * MyBatis mapper for the DDL bookkeeping table and for running raw SQL. The @Param names are the
 * names the SQL mapping uses for these arguments.
 */
package lol.clann.minecraft.springboot.plugin.core.mapper;

import java.util.List;
import java.util.Set;

import lol.clann.minecraft.springboot.plugin.core.model.DDLVersion;

import org.apache.ibatis.annotations.Param;

public interface DDLMapper {

    /**
     * Returns the stored version rows for the given plugin ids. A plugin with no stored row is
     * simply absent from the result.
     */
    List<DDLVersion> fetchDDlVersion(@Param("plugins") Set<String> plugins);

    void insertDDlVersion(DDLVersion version);

    void updateDDlVersion(DDLVersion version);

    /**
     * 执行sql
     *
     * @param sql sql
     */
    void execute(@Param("sql") String sql);

    /**
     * 判断表格是否存在
     * @param table 表名
     *
     * @return 如果存在则返回true. 否则返回false
     */
    boolean tableExist(@Param("table")String table);
}
