package com.norvanor.utils.jdbc.druid.sql.logger;

public interface CustomFormatLogger {
    /**
     * 输出日志
     *
     * @param caller 调用者
     * @param sql    经过格式化输出的sql
     * @param effort 变更的记录 描述， 可用于insert，update，delete 操作
     * @param cost   耗时（毫秒）
     */
    void log(String caller, String sql, int effort, long cost);
}
