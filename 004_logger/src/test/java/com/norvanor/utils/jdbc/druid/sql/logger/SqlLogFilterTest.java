/*
 * Runs SqlLogFilter as a Druid proxy filter over an in-memory H2 database and checks each line it
 * logs. A line holds the calling frame, the SQL with placeholders replaced by literal values and
 * whitespace collapsed, and the affected-row count. Lines reach a shared static list through the
 * filter's log callback, so each run clears the list and expects exactly one line per statement.
 * The filter, the pool and the stack-trace prefix registration are static state, set up once
 * before all tests and undone after them.
 */
package com.norvanor.utils.jdbc.druid.sql.logger;

import com.alibaba.druid.pool.DruidDataSource;
import com.norvanor.utils.java.context.ThreadLocalContext;
import com.norvanor.utils.java.stack.StackTraceManager;
import com.norvanor.utils.java.stack.model.StackTraceInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SqlLogFilterTest {

    private static final String CALLER = SqlLogFilterTest.class.getName();
    private static final SqlLogFilter filter = new SqlLogFilter();
    private static final List<String> lines = new ArrayList<>();
    private static DruidDataSource dataSource;

    @BeforeAll
    static void start() throws SQLException {
        // the filter's own class shares this package, so the test class itself is the registered prefix
        StackTraceManager.getInstance().getPackagePrefixs().add(CALLER);
        // Each line is the caller, the SQL and the effort joined by " | "; the cost argument is
        // left out.
        filter.setLog((caller, sql, effort, cost) -> lines.add(caller + " | " + sql + " | " + effort));
        dataSource = new DruidDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
        // table outlives the connection that created it.
        dataSource.setUrl("jdbc:h2:mem:sqllog;DB_CLOSE_DELAY=-1");
        dataSource.getProxyFilters().add(filter);
        dataSource.init();
        try (Connection c = dataSource.getConnection()) {
            // The table has a column for each value type the tests bind. The log line for this DDL
            // is discarded because run clears the list first.
            c.createStatement().execute("create table person (\n  id int primary key,\n  name varchar(50),  at timestamp, data varbinary(10), note clob, score double)");
        }
    }

    @AfterAll
    static void stop() {
        dataSource.close();
        // Removing the prefix again leaves the shared StackTraceManager as it was before the
        // tests.
        StackTraceManager.getInstance().getPackagePrefixs().remove(CALLER);
    }

    /**
     * Binds each value by its Java type to parameters 1..n and executes once. Byte arrays are
     * bound as binary streams, readers as character streams, and anything else, including null,
     * through setObject. Returns the single logged line.
     */
    private static String run(String sql, Object... values) throws SQLException {
        lines.clear();
        try (Connection c = dataSource.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Integer) {
                    ps.setInt(i + 1, (Integer) v);
                } else if (v instanceof String) {
                    ps.setString(i + 1, (String) v);
                } else if (v instanceof Timestamp) {
                    ps.setTimestamp(i + 1, (Timestamp) v);
                } else if (v instanceof byte[]) {
                    ps.setBinaryStream(i + 1, new ByteArrayInputStream((byte[]) v));
                } else if (v instanceof StringReader) {
                    ps.setCharacterStream(i + 1, (StringReader) v);
                } else {
                    ps.setObject(i + 1, v);
                }
            }
            ps.executeUpdate();
        } finally {
            // The check sits in finally, so it also holds when executeUpdate throws.
            assertEquals(1, lines.size(), lines.toString());
        }
        return lines.get(0);
    }

    @Test
    void logsSqlWithValuesAndCaller() throws SQLException {
        String line = run("insert into person (id, name, at)\n values (?,   ?, ?)", 7, "O'Neil", Timestamp.valueOf("2020-01-02 03:04:05.123"));
        // The expected caller is this class's run frame, since the test class is the registered
        // prefix.
        assertTrue(line.startsWith(CALLER + ".run(SqlLogFilterTest.java:"), line);
        // Expected rendering: the newline and extra spaces collapse to single spaces, the quote is
        // escaped with a backslash, and the timestamp keeps its milliseconds.
        assertTrue(line.endsWith(" | insert into person (id, name, at) values (7, 'O\\'Neil', '2020-01-02 03:04:05.123'); | 1"), line);
    }

    @Test
    void streamsNullsAndCallerContext() throws SQLException {
        run("insert into person (id) values (?)", 8);
        String line = run("update person set data = ?, note = ?, name = ?, score = ? where id = ?", new byte[]{1, 2, (byte) 0xAB}, new StringReader("hi"), null, 1e10, 8);
        // Expected literals: the bytes as 0x-prefixed upper-case hex, the reader's text quoted,
        // null bare, and 1e10 as 1.0E+10.
        assertTrue(line.endsWith(" | update person set data = 0x0102AB, note = 'hi', name = null, score = 1.0E+10 where id = 8; | 1"), line);

        // A StackTraceInfo stored under sql_caller is expected to replace the frame found on the
        // stack.
        ThreadLocalContext.set("sql_caller", new StackTraceInfo(new StackTraceElement("Outer", "call", "Outer.java", 3)));
        try {
            assertTrue(run("delete from person where id = ?", 8).startsWith("Outer.call(Outer.java:3) | "));
        } finally {
            ThreadLocalContext.remove("sql_caller");
        }
        assertNull(ThreadLocalContext.get("sql_caller"));
    }

    @Test
    void failedStatementIsStillLogged() throws SQLException {
        run("insert into person (id) values (?)", 9);
        // The duplicate primary key 9 makes the second insert fail, yet the check in run still
        // finds its line.
        assertThrows(SQLException.class, () -> run("insert into person (id) values (?)", 9));
        // The failed insert is logged with effort 0.
        assertTrue(lines.get(0).endsWith(" | insert into person (id) values (9); | 0"), lines.get(0));
        // While disabled the filter logs nothing. The finally block turns it back on because the
        // filter is shared by every test.
        filter.setEnable(false);
        try (Connection c = dataSource.getConnection()) {
            lines.clear();
            c.createStatement().executeUpdate("delete from person where id = 9");
            assertTrue(lines.isEmpty());
        } finally {
            filter.setEnable(true);
        }
    }
}
