/*
 * Druid filter that logs each finished statement as one line holding the SQL with its bound values
 * written in, the elapsed milliseconds and the caller taken from the stack. The parameter-setter
 * hooks run the chain first and then record values that Druid's proxy does not hold in usable
 * form; stream and reader arguments are wrapped in HexInputStream or CacheReader before they go
 * down the chain, so the driver reads through the wrapper and the same wrapper is stored for later
 * rendering. Recorded values live in a static weak map keyed by statement, shared by all instances
 * and guarded by locking on the map. The execute-before hooks stamp a start time, and every after
 * hook, including the error one, ends in log(), which measures cost, renders SQL through
 * formatSql, format and toString, hands it to the configured CustomFormatLogger and finally drops
 * the statement's map entry.
 */
package com.norvanor.utils.jdbc.druid.sql.logger;

import com.alibaba.druid.filter.FilterChain;
import com.alibaba.druid.filter.FilterEventAdapter;
import com.alibaba.druid.proxy.jdbc.JdbcParameter;
import com.alibaba.druid.proxy.jdbc.PreparedStatementProxy;
import com.alibaba.druid.proxy.jdbc.ResultSetProxy;
import com.alibaba.druid.proxy.jdbc.StatementProxy;
import com.norvanor.utils.java.context.ThreadLocalContext;
import com.norvanor.utils.java.hex.HexUtils;
import com.norvanor.utils.java.stack.StackTraceManager;
import com.norvanor.utils.java.stack.model.StackTraceInfo;
import com.norvanor.utils.java.string.Tokenizer;
import com.norvanor.utils.jdbc.druid.sql.logger.proxy.CacheReader;
import com.norvanor.utils.jdbc.druid.sql.logger.proxy.HexInputStream;
import com.norvanor.utils.jdbc.druid.sql.logger.proxy.SimpleJdbcParameter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * druid sql日志过滤器，输出填入参数后的sql、调用者及耗时
 */

public class SqlLogFilter extends FilterEventAdapter {

    /**
     * Messages go to the logger named "sql" rather than one named after this class, so logging
     * configuration can route them on their own.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("sql");

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instances, created lazily
     * by getDateFormat and getTimeFormat.
     */
    private static final ThreadLocal<DateFormat> dateFormatThreadLocal = new ThreadLocal<>();
    private static final ThreadLocal<DateFormat> timeFormatThreadLocal = new ThreadLocal<>();

    /**
     * Statement proxy to a map from zero-based parameter index to the value this filter recorded.
     * Weak keys let entries of statements that are never logged go once the statement is
     * unreachable; all access to the outer map synchronizes on it because WeakHashMap is not
     * synchronized.
     */
    private static final Map<Object, Map<Integer, JdbcParameter>> parameterMap = new WeakHashMap<>();

    /**
     * Pattern keeps milliseconds; it is used for both java.sql.Date and java.util.Date values.
     */
    private static DateFormat getDateFormat() {
        DateFormat dt = dateFormatThreadLocal.get();
        if (dt == null) {
            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            dateFormatThreadLocal.set(dt);
        }

        return dt;
    }

    /**
     * Seconds precision only, so milliseconds of a Time value are not shown.
     */
    private static DateFormat getTimeFormat() {
        DateFormat dt = timeFormatThreadLocal.get();
        if (dt == null) {
            dt = new SimpleDateFormat("HH:mm:ss");
            timeFormatThreadLocal.set(dt);
        }

        return dt;
    }

    /**
     * Checked in log() before any work, and again inside the default logger.
     */
    private boolean enable = true;
    /**
     * Default sink writes "cost caller sql" at info level; effort is ignored. For cost 12 the line
     * starts with "12 ".
     */
    private CustomFormatLogger log = (caller, sql, effort, cost) -> {
        if (enable) {
            LOGGER.info(cost + " " + caller + " " + sql);
        }
    };

    public void setLog(@NonNull CustomFormatLogger log) {
        this.log = log;
    }

    /**
     * The chain runs first so the driver receives the value; afterSetObject then records x only
     * when Druid's own parameter record is missing or has a null value.
     */
    @Override
    public void preparedStatement_setObject(FilterChain chain, PreparedStatementProxy statement,
                                            int parameterIndex, Object x) throws SQLException {
        super.preparedStatement_setObject(chain, statement, parameterIndex, x);
        afterSetObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setObject(FilterChain chain, PreparedStatementProxy statement,
                                            int parameterIndex, Object x, int targetSqlType) throws SQLException {
        super.preparedStatement_setObject(chain, statement, parameterIndex, x, targetSqlType);
        afterSetObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setObject(FilterChain chain, PreparedStatementProxy statement,
                                            int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        super.preparedStatement_setObject(chain, statement, parameterIndex, x, targetSqlType, scaleOrLength);
        afterSetObject(statement, parameterIndex, x);
    }

    /**
     * The whole Blob is copied right after the chain call with getBytes(1, length), positions
     * being one-based, so the log can show it as hex without rereading it later.
     */
    @Override
    public void preparedStatement_setBlob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex, Blob x)
            throws SQLException {
        super.preparedStatement_setBlob(chain, statement, parameterIndex, x);
        setObject(statement, parameterIndex, x.getBytes(1, (int) x.length()));
    }

    @Override
    public void preparedStatement_setBlob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                          InputStream inputStream) throws SQLException {
        // Wrapping must happen before the chain call so the driver consumes the stream through the
        // wrapper; the same wrapper object is recorded and toString later asks it for getHex.
        inputStream = new HexInputStream(inputStream);
        super.preparedStatement_setBlob(chain, statement, parameterIndex, inputStream);
        setObject(statement, parameterIndex, inputStream);
    }

    @Override
    public void preparedStatement_setBlob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                          InputStream inputStream, long length) throws SQLException {
        inputStream = new HexInputStream(inputStream);
        super.preparedStatement_setBlob(chain, statement, parameterIndex, inputStream, length);
        setObject(statement, parameterIndex, inputStream);
    }

    @Override
    public void preparedStatement_setClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                          Clob x) throws SQLException {
        // Clob text is copied eagerly with getSubString from position 1, so the recorded value is
        // a plain String that toString quotes.
        super.preparedStatement_setClob(chain, statement, parameterIndex, x);
        setObject(statement, parameterIndex, x.getSubString(1, (int) x.length()));
    }

    @Override
    public void preparedStatement_setClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                          Reader reader) throws SQLException {
        // The reader is wrapped before the driver sees it and the wrapper is recorded; toString
        // later renders CacheReader.getString as a quoted literal.
        reader = new CacheReader(reader);
        super.preparedStatement_setClob(chain, statement, parameterIndex, reader);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                          Reader reader, long length) throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setClob(chain, statement, parameterIndex, reader, length);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setNClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                           NClob x) throws SQLException {
        super.preparedStatement_setNClob(chain, statement, parameterIndex, x);
        setObject(statement, parameterIndex, x.getSubString(1, (int) x.length()));
    }

    @Override
    public void preparedStatement_setNClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                           Reader reader) throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setNClob(chain, statement, parameterIndex, reader);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setNClob(FilterChain chain, PreparedStatementProxy statement, int parameterIndex,
                                           Reader reader, long length) throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setNClob(chain, statement, parameterIndex, reader, length);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setAsciiStream(FilterChain chain, PreparedStatementProxy statement,
                                                 int parameterIndex, InputStream x) throws SQLException {
        // ASCII streams take the same hex wrapper as binary ones, so they are logged as
        // 0x-prefixed hex rather than text.
        x = new HexInputStream(x);
        super.preparedStatement_setAsciiStream(chain, statement, parameterIndex, x);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setAsciiStream(FilterChain chain, PreparedStatementProxy statement,
                                                 int parameterIndex, InputStream x, int length)
            throws SQLException {
        x = new HexInputStream(x);
        super.preparedStatement_setAsciiStream(chain, statement, parameterIndex, x, length);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setAsciiStream(FilterChain chain, PreparedStatementProxy statement,
                                                 int parameterIndex, InputStream x, long length)
            throws SQLException {
        x = new HexInputStream(x);
        super.preparedStatement_setAsciiStream(chain, statement, parameterIndex, x, length);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setBinaryStream(FilterChain chain, PreparedStatementProxy statement,
                                                  int parameterIndex, InputStream x) throws SQLException {
        x = new HexInputStream(x);
        super.preparedStatement_setBinaryStream(chain, statement, parameterIndex, x);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setBinaryStream(FilterChain chain, PreparedStatementProxy statement,
                                                  int parameterIndex, InputStream x, int length)
            throws SQLException {
        x = new HexInputStream(x);
        super.preparedStatement_setBinaryStream(chain, statement, parameterIndex, x, length);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setBinaryStream(FilterChain chain, PreparedStatementProxy statement,
                                                  int parameterIndex, InputStream x, long length)
            throws SQLException {
        x = new HexInputStream(x);
        super.preparedStatement_setBinaryStream(chain, statement, parameterIndex, x, length);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setUnicodeStream(FilterChain chain, PreparedStatementProxy statement,
                                                   int parameterIndex, InputStream x, int length)
            throws SQLException {
        // Unicode streams are likewise recorded as hex, not decoded into text.
        x = new HexInputStream(x);
        super.preparedStatement_setUnicodeStream(chain, statement, parameterIndex, x, length);
        setObject(statement, parameterIndex, x);
    }

    @Override
    public void preparedStatement_setCharacterStream(FilterChain chain, PreparedStatementProxy statement,
                                                     int parameterIndex, Reader reader) throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setCharacterStream(chain, statement, parameterIndex, reader);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setCharacterStream(FilterChain chain, PreparedStatementProxy statement,
                                                     int parameterIndex, Reader reader, int length)
            throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setCharacterStream(chain, statement, parameterIndex, reader, length);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setCharacterStream(FilterChain chain, PreparedStatementProxy statement,
                                                     int parameterIndex, Reader reader, long length)
            throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setCharacterStream(chain, statement, parameterIndex, reader, length);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setNCharacterStream(FilterChain chain, PreparedStatementProxy statement,
                                                      int parameterIndex, Reader reader) throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setNCharacterStream(chain, statement, parameterIndex, reader);
        setObject(statement, parameterIndex, reader);
    }

    @Override
    public void preparedStatement_setNCharacterStream(FilterChain chain, PreparedStatementProxy statement,
                                                      int parameterIndex, Reader reader, long length)
            throws SQLException {
        reader = new CacheReader(reader);
        super.preparedStatement_setNCharacterStream(chain, statement, parameterIndex, reader, length);
        setObject(statement, parameterIndex, reader);
    }

    /**
     * Druid's proxy keeps parameters zero-based, hence parameterIndex - 1; when Druid already
     * holds a non-null value nothing is recorded and getParameter falls back to Druid's copy.
     */
    protected void afterSetObject(StatementProxy statement, int parameterIndex, Object x) {
        JdbcParameter parameter = statement.getParameter(parameterIndex - 1);
        if (parameter == null || parameter.getValue() == null) {
            setObject(statement, parameterIndex, x);
        }
    }

    /**
     * Only creation of the per-statement map is locked; the stored key is the JDBC one-based index
     * minus one, matching the zero-based index getParameter receives. Setting the same index twice
     * keeps the later value.
     */
    protected void setObject(StatementProxy statement, int parameterIndex, Object x) {
        Map<Integer, JdbcParameter> map;
        synchronized (parameterMap) {
            map = parameterMap.get(statement);
            if (map == null) {
                map = new HashMap<>();
                parameterMap.put(statement, map);
            }
        }

        map.put(parameterIndex - 1, new SimpleJdbcParameter(x));
    }

    /**
     * parameterIndex is zero-based here. This filter's record wins over Druid's; e.g.
     * setBinaryStream(1, s) is stored under key 0, so getParameter(statement, 0) returns the
     * SimpleJdbcParameter holding the HexInputStream.
     */
    protected JdbcParameter getParameter(StatementProxy statement, int parameterIndex) {
        Map<Integer, JdbcParameter> map;
        synchronized (parameterMap) {
            map = parameterMap.get(statement);
        }

        if (map == null) {
            return statement.getParameter(parameterIndex);
        }

        JdbcParameter parameter = map.get(parameterIndex);
        if (parameter != null) {
            return parameter;
        }

        return statement.getParameter(parameterIndex);
    }

    /**
     * Every before hook only stamps the start time that getCost later reads.
     */
    @Override
    protected void statementExecuteUpdateBefore(StatementProxy statement, String sql) {
        before(statement);
    }

    @Override
    protected void statementExecuteQueryBefore(StatementProxy statement, String sql) {
        before(statement);
    }

    @Override
    protected void statementExecuteBefore(StatementProxy statement, String sql) {
        before(statement);
    }

    @Override
    protected void statementExecuteBatchBefore(StatementProxy statement) {
        before(statement);
    }

    /**
     * execute() reports a boolean, not a count, so effort is 0.
     */
    @Override
    protected void statementExecuteAfter(StatementProxy statement, String sql, boolean result) {
        log(statement, sql, 0);
    }

    /**
     * A prepared batch has one SQL text; a plain statement batch uses Druid's combined batch SQL.
     * The per-command counts in result are not passed on, so effort is 0.
     */
    @Override
    protected void statementExecuteBatchAfter(StatementProxy statement, int[] result) {
        String sql;
        if (statement instanceof PreparedStatementProxy) {
            sql = ((PreparedStatementProxy) statement).getSql();
        } else {
            sql = statement.getBatchSql();
        }

        log(statement, sql, 0);
    }

    @Override
    protected void statementExecuteQueryAfter(StatementProxy statement, String sql, ResultSetProxy resultSet) {
        log(statement, sql, 0);
    }

    @Override
    protected void statementExecuteUpdateAfter(StatementProxy statement, String sql, int updateCount) {
        // The driver's update count becomes the effort handed to the logger.
        log(statement, sql, updateCount);
    }

    /**
     * Walks the cause chain, writing one error line per throwable with its simple class name and
     * message, then still logs the statement and its time up to the failure.
     */
    @Override
    protected void statement_executeErrorAfter(StatementProxy statement, String sql, Throwable error) {
        while (error != null) {
            LOGGER.error("sql execute error." + error.getClass().getSimpleName() + ":" + error.getMessage());
            error = error.getCause();
        }
        log(statement, sql, 0);
    }

    /**
     * The outer finally removes the statement's recorded values whether logging is disabled,
     * formatting fails or the logger throws, so values captured for this execution are not reused
     * on the next one.
     */
    protected void log(StatementProxy statement, String sql, int effort) {
        try {
            // Returning here still runs the outer finally, so the map entry is cleared even when
            // logging is off.
            if (!enable) {
                return;
            }

            int cost = getCost(statement);
            sql = formatSql(statement, sql);

            // remove marks that this call put "sql_caller" into the thread context; only then is
            // it cleared afterwards, so a caller placed there by outer code is reused and left in
            // place.
            boolean remove = false;
            try {
                StackTraceInfo caller = (StackTraceInfo) ThreadLocalContext.get("sql_caller");
                if (caller == null) {
                    remove = true;
                    // Computed from the current stack only when no caller was set in advance, and
                    // stored for the duration of the logger call.
                    caller = StackTraceManager.getInstance().getStackTraceInfo();
                    ThreadLocalContext.set("sql_caller", caller);
                }
                log.log(caller.toString(), sql, effort, cost);
            } finally {
                if (remove) {
                    ThreadLocalContext.remove("sql_caller");
                }
            }
        } finally {
            synchronized (parameterMap) {
                parameterMap.remove(statement);
            }
        }
    }

    /**
     * setLastExecuteTimeNano turns the start stamp from before() into an elapsed time, so before()
     * must have run for this statement. Dividing by one million and casting truncates: 2,500,000
     * ns gives 2 ms.
     */
    protected int getCost(StatementProxy statement) {
        statement.setLastExecuteTimeNano();
        double nanos = statement.getLastExecuteTimeNano();

        return (int) (nanos / 1000000D);
    }

    protected void before(StatementProxy statement) {
        statement.setLastExecuteStartNano();
    }

    /**
     * Without parameters the SQL only has newlines and runs of spaces collapsed and a ';' ensured.
     * With parameters, slot 0 of the list holds a null placeholder so list index i+1 holds
     * parameter i, matching the segment numbering in format; two parameters give [null, p0, p1].
     */
    protected String formatSql(StatementProxy statement, String sql) {
        int parametersSize = statement.getParametersSize();

        if (parametersSize == 0) {
            sql = sql.replace("\n", " ").replaceAll(" +", " ").trim();

            return sql.endsWith(";") ? sql : sql + ";";
        }

        List<JdbcParameter> parameters = new ArrayList<>(parametersSize);
        parameters.add(null);
        for (int i = 0; i < parametersSize; ++i) {
            parameters.add(getParameter(statement, i));
        }

        return format(sql, parameters);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns null for null SQL. Whitespace is normalised the same way as in formatSql before the
     * SQL is split at '?' placeholders.
     */
    public String format(String sql, List<JdbcParameter> params) {
        if (sql == null) {
            return sql;
        }

        sql = sql.replace("\n", " ").replaceAll(" +", " ").trim();
        if (params == null || params.isEmpty()) {
            return sql.endsWith(";") ? sql : sql + ";";
        }

        Tokenizer tokenizer = new Tokenizer(sql, new String[]{"?"}, true, true, '"', '"');
        List<String> sqlSegs = new ArrayList<>();
        // The empty first segment is a placeholder so segment index i lines up with params index
        // i; the output loop starts at 1.
        sqlSegs.add("");

        boolean first = true;
        String token = null;
        int parameterCount = 0;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // A '?' adds no segment except as the very first token, where an empty segment stands
            // for the nothing before it so the first value still lands in slot 1; parameterCount
            // counts the placeholders.
            if (token.equals("?")) {
                if (first) {
                    sqlSegs.add("");
                }
                parameterCount++;
            } else {
                sqlSegs.add(token);
            }
            first = false;
        }

        // Adds a closing ';' segment when the SQL lacks one, so the rendered text ends with ';'
        // like the parameterless path.
        if ((token != null && token.equals("?")) || !sql.endsWith(";")) {
            sqlSegs.add(";");
        }

        StringBuilder sb = new StringBuilder(64);

        // Segment i is followed by value i while one exists. With segments ["", "select * from t
        // where a = ", " and b = ", ";"] and params [null, 1, "x"], this yields "select * from t
        // where a = 1 and b = 'x';"; with no '?' found, no values are written.
        for (int i = 1; i < sqlSegs.size(); ++i) {
            sb.append(sqlSegs.get(i));
            if (parameterCount > 0 && i < params.size()) {
                sb.append(toString(params.get(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Types are matched by exact class, so a subclass skips those branches and reaches the
     * instanceof checks or the quoted fallback. A null value renders as the SQL literal null.
     */
    public String toString(JdbcParameter jdbcParameter) {

        if (jdbcParameter.getValue() == null) {
            return "null";
        }

        Object x = jdbcParameter.getValue();
        Class<?> clazz = x.getClass();
        if (clazz == Byte.class || clazz == Short.class || clazz == Integer.class || clazz == Long.class) {
            return String.valueOf(x);
        }

        // Float and Double strings may use an exponent; fixDecimalExponent gives it an explicit
        // sign, so 1.0E10 becomes 1.0E+10.
        if (clazz == Float.class || clazz == Double.class) {
            return fixDecimalExponent(String.valueOf(x));
        }

        // toPlainString writes no exponent, so the fix-up call leaves this text as it is.
        if (clazz == BigDecimal.class) {
            return fixDecimalExponent(((BigDecimal) x).toPlainString());
        }

        // Both date classes are quoted after formatting with the per-thread millisecond pattern.
        if (clazz == Date.class || clazz == java.util.Date.class) {
            return "'" + getDateFormat().format(x) + "'";
        }

        if (clazz == Timestamp.class) {
            // Timestamp prints its fraction to the nanosecond, e.g. "2020-01-02 03:04:05.123".
            return "'" + x + "'";
        }

        if (clazz == Time.class) {
            return "'" + getTimeFormat().format(x) + "'";
        }

        if (clazz == Boolean.class) {
            return String.valueOf(x);
        }

        // Raw bytes become 0x-prefixed uppercase hex: {0x0A, 0xFF} renders as 0x0AFF.
        if (clazz == byte[].class) {
            return "0x" + HexUtils.hexUpperCaseEncode((byte[]) x);
        }

        // The wrapper checks come before the generic Blob and Clob checks and use what the
        // wrappers hold instead of reading the values again.
        if (x instanceof HexInputStream) {
            return "0x" + ((HexInputStream) x).getHex();
        }

        if (x instanceof CacheReader) {
            return escap(((CacheReader) x).getString());
        }

        // Covers Blob and Clob values that came through setObject. If reading fails the error is
        // logged and an empty string is written, so one bad value does not stop the log line.
        if (x instanceof Blob) {
            try {
                return "0x" + HexUtils.hexUpperCaseEncode(((Blob) x).getBytes(1, (int) ((Blob) x).length()));
            } catch (SQLException e) {
                LOGGER.error("", e);

                return "";
            }
        }

        if (x instanceof Clob) {
            try {
                return escap(((Clob) x).getSubString(1, (int) ((Clob) x).length()));
            } catch (SQLException e) {
                LOGGER.error("", e);
                return "";
            }
        }

        // Strings and any other type are rendered with String.valueOf and quoted by escap.
        return escap(String.valueOf(x));
    }

    /**
     * Single quotes are backslash-escaped, so it's becomes 'it\'s'; a null input returns null.
     */
    protected String escap(String str) {
        return str == null ? null : "'" + str.replace("'", "\\'") + "'";
    }

    /**
     * Looks for 'E', then 'e', and inserts '+' after it when no sign follows: "1.5E10" becomes
     * "1.5E+10", while "2.0E-5" and a string ending in 'E' are returned unchanged.
     */
    public static String fixDecimalExponent(String dString) {
        int ePos = dString.indexOf('E');
        if (ePos == -1) {
            ePos = dString.indexOf('e');
        }
        if (ePos != -1) {
            if (dString.length() > ePos + 1) {
                char maybeMinusChar = dString.charAt(ePos + 1);
                if (maybeMinusChar != '-' && maybeMinusChar != '+') {
                    StringBuilder strBuilder = new StringBuilder(dString.length() + 1);
                    strBuilder.append(dString.substring(0, ePos + 1));
                    strBuilder.append('+');
                    strBuilder.append(dString.substring(ePos + 1, dString.length()));
                    dString = strBuilder.toString();
                }
            }
        }
        return dString;
    }
}
