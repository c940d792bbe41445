/*
 * Implements slf4j's Logger over a single numeric verbosity: each level has a threshold (trace 50
 * down to error 10) and a message is written only when the current level is at least its
 * threshold. Every plain level method funnels through log, which filters, then format, which
 * prepends a Bukkit colour, the calling file and line, and substitutes {} placeholders, before the
 * subclass's directLog writes it. Marker overloads do nothing. The starting level comes from a
 * system property named after the logger, defaulting to info.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import org.bukkit.ChatColor;
import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;

public abstract class AbstractLogger implements Logger {

    private String name;

    /**
     * Thresholds: larger means more verbose. A level enables its own messages and every less
     * verbose kind.
     */
    private int trace = 50;
    private int debug = 40;
    private int info = 30;
    private int warn = 20;
    private int error = 10;

    /**
     * Starts at info (30), so trace and debug are off until raised.
     */
    private int level = info;
    private final int stackDepth;

    protected AbstractLogger(String name, int stackDepth) {
        this.name = name;
        this.stackDepth = stackDepth;
        // Read from e.g. -Dslf4j.logger.level.Foo=debug; matched ignoring case, and an
        // unrecognised value leaves info in place.
        String level = System.getProperty("slf4j.logger.level." + name);
        if (level == null) return;
        // Runs before the property is applied, while the level is still info, so this line is
        // always printed.
        info("slf4j.logger.level." + name + "=" + level);
        if (level.equalsIgnoreCase("trace")) this.level = trace;
        else if (level.equalsIgnoreCase("debug")) this.level = debug;
        else if (level.equalsIgnoreCase("info")) this.level = info;
        else if (level.equalsIgnoreCase("warn")) this.level = warn;
        else if (level.equalsIgnoreCase("error")) this.level = error;
    }

    /**
     * true sets the level exactly to the trace threshold; false drops it just below when it was at
     * or above, e.g. 50 becomes 49, and otherwise leaves it.
     */
    public void setTrace(boolean trace) {
        int threshold = this.trace;
        level = trace ? threshold : level >= threshold ? threshold - 1 : level;
    }

    /**
     * Same rule at 40. With level 30, setDebug(false) keeps 30 and setDebug(true) gives 40, which
     * also turns trace off.
     */
    public void setDebug(boolean debug) {
        int threshold = this.debug;
        level = debug ? threshold : level >= threshold ? threshold - 1 : level;
    }

    /**
     * setInfo(false) from 30 gives 29: info is dropped while warn (20) and error (10) still pass.
     */
    public void setInfo(boolean info) {
        int threshold = this.info;
        level = info ? threshold : level >= threshold ? threshold - 1 : level;
    }

    public void setWarn(boolean warn) {
        int threshold = this.warn;
        level = warn ? threshold : level >= threshold ? threshold - 1 : level;
    }

    /**
     * setError(false) from 10 or above gives 9 or keeps a lower value, which silences all five
     * levels.
     */
    public void setError(boolean error) {
        int threshold = this.error;
        level = error ? threshold : level >= threshold ? threshold - 1 : level;
    }

    public String getName() {
        return name;
    }

    public boolean isTraceEnabled() {
        return needLevel(trace);
    }

    public void trace(String msg) {
        // The (Object[]) null cast makes format skip placeholder handling, so any {} in msg is
        // printed literally.
        log(trace, Level.TRACE, ChatColor.GRAY, msg, null, (Object[]) null);
    }

    public void trace(String msg, Object arg) {
        // A single argument arrives as a one-element array, so a null arg still fills its {} with
        // an empty string.
        log(trace, Level.TRACE, ChatColor.GRAY, msg, null, arg);
    }

    public void trace(String msg, Object arg1, Object arg2) {
        log(trace, Level.TRACE, ChatColor.GRAY, msg, null, arg1, arg2);
    }

    public void trace(String msg, Object... arguments) {
        log(trace, Level.TRACE, ChatColor.GRAY, msg, null, arguments);
    }

    public void trace(String msg, Throwable throwable) {
        // The throwable goes to directLog separately and is not formatted into the message.
        log(trace, Level.TRACE, ChatColor.GRAY, msg, throwable, (Object[]) null);
    }

    public boolean isTraceEnabled(Marker marker) {
        // Marker-aware checks return fixed answers that ignore the current level; the marker
        // overloads below discard their input.
        return false;
    }

    public void trace(Marker marker, String msg) {

    }

    public void trace(Marker marker, String msg, Object arg) {

    }

    public void trace(Marker marker, String msg, Object arg1, Object arg2) {

    }

    public void trace(Marker marker, String msg, Object... arguments) {

    }

    public void trace(Marker marker, String msg, Throwable throwable) {

    }

    public boolean isDebugEnabled() {
        return needLevel(debug);
    }

    public void debug(String msg) {
        log(debug, Level.DEBUG, ChatColor.BLUE, msg, null, (Object[]) null);
    }

    public void debug(String msg, Object arg) {
        log(debug, Level.DEBUG, ChatColor.BLUE, msg, null, arg);
    }

    public void debug(String msg, Object arg1, Object arg2) {
        log(debug, Level.DEBUG, ChatColor.BLUE, msg, null, arg1, arg2);
    }

    public void debug(String msg, Object... arguments) {
        log(debug, Level.DEBUG, ChatColor.BLUE, msg, null, arguments);
    }

    public void debug(String msg, Throwable throwable) {
        log(debug, Level.DEBUG, ChatColor.BLUE, msg, throwable, (Object[]) null);
    }

    public boolean isDebugEnabled(Marker marker) {
        // Always true, even when plain debug is disabled.
        return true;
    }

    public void debug(Marker marker, String msg) {

    }

    public void debug(Marker marker, String msg, Object arg) {

    }

    public void debug(Marker marker, String msg, Object arg1, Object arg2) {

    }

    public void debug(Marker marker, String msg, Object... arguments) {

    }

    public void debug(Marker marker, String msg, Throwable throwable) {

    }

    public boolean isInfoEnabled() {
        return needLevel(info);
    }

    public void info(String msg) {
        log(info, Level.INFO, ChatColor.GREEN, msg, null, (Object[]) null);
    }

    public void info(String msg, Object arg) {
        log(info, Level.INFO, ChatColor.GREEN, msg, null, arg);
    }

    public void info(String msg, Object arg1, Object arg2) {
        log(info, Level.INFO, ChatColor.GREEN, msg, null, arg1, arg2);
    }

    public void info(String msg, Object... arguments) {
        log(info, Level.INFO, ChatColor.GREEN, msg, null, arguments);
    }

    public void info(String msg, Throwable throwable) {
        log(info, Level.INFO, ChatColor.GREEN, msg, throwable, (Object[]) null);
    }

    public boolean isInfoEnabled(Marker marker) {
        return true;
    }

    public void info(Marker marker, String msg) {

    }

    public void info(Marker marker, String msg, Object arg) {

    }

    public void info(Marker marker, String msg, Object arg1, Object arg2) {

    }

    public void info(Marker marker, String msg, Object... arguments) {

    }

    public void info(Marker marker, String msg, Throwable throwable) {

    }

    public boolean isWarnEnabled() {
        return needLevel(warn);
    }

    public void warn(String msg) {
        log(warn, Level.WARN, ChatColor.GOLD, msg, null, (Object[]) null);
    }

    public void warn(String msg, Object arg) {
        log(warn, Level.WARN, ChatColor.GOLD, msg, null, arg);
    }

    public void warn(String msg, Object arg1, Object arg2) {
        log(warn, Level.WARN, ChatColor.GOLD, msg, null, arg1, arg2);
    }

    public void warn(String msg, Object... arguments) {
        log(warn, Level.WARN, ChatColor.GOLD, msg, null, arguments);
    }

    public void warn(String msg, Throwable throwable) {
        log(warn, Level.WARN, ChatColor.GOLD, msg, throwable, (Object[]) null);
    }

    public boolean isWarnEnabled(Marker marker) {
        return true;
    }

    public void warn(Marker marker, String msg) {

    }

    public void warn(Marker marker, String msg, Object arg) {

    }

    public void warn(Marker marker, String msg, Object arg1, Object arg2) {

    }

    public void warn(Marker marker, String msg, Object... arguments) {

    }

    public void warn(Marker marker, String msg, Throwable throwable) {

    }

    public boolean isErrorEnabled() {
        return needLevel(error);
    }

    public void error(String msg) {
        log(error, Level.ERROR, ChatColor.RED, msg, null, (Object[]) null);
    }

    public void error(String msg, Object arg) {
        log(error, Level.ERROR, ChatColor.RED, msg, null, arg);
    }

    public void error(String msg, Object arg1, Object arg2) {
        log(error, Level.ERROR, ChatColor.RED, msg, null, arg1, arg2);
    }

    public void error(String msg, Object... arguments) {
        log(error, Level.ERROR, ChatColor.RED, msg, null, arguments);
    }

    public void error(String msg, Throwable throwable) {
        log(error, Level.ERROR, ChatColor.RED, msg, throwable, (Object[]) null);
    }

    public boolean isErrorEnabled(Marker marker) {
        return true;
    }

    public void error(Marker marker, String msg) {

    }

    public void error(Marker marker, String msg, Object arg) {

    }

    public void error(Marker marker, String msg, Object arg1, Object arg2) {

    }

    public void error(Marker marker, String msg, Object... arguments) {

    }

    public void error(Marker marker, String msg, Throwable throwable) {

    }

    protected void log(int nlevel, Level level, ChatColor color, String msg, Throwable throwable, Object... params) {
        // Filtering happens before formatting, so a disabled message costs no stack walk or string
        // building.
        if (this.level < nlevel) return;
        directLog(level, format(color, msg, params), throwable);
    }

    /**
     * Builds colour, prefix, white, then the message. With msg "x={} y={}" and params [1], the
     * result ends "x=1 y={}": unmatched placeholders stay, extra params are ignored, null params
     * become empty strings.
     */
    protected String format(ChatColor color, String msg, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(color);
        sb.append(getPrefix());
        sb.append(ChatColor.WHITE);
        // A null msg yields only the coloured prefix; no params means msg is used as is.
        if (msg == null || params == null || params.length == 0) {
            return msg == null ? sb.toString() : sb.append(msg).toString();
        }

        // keep trailing empty segments so a closing "{}" is still a placeholder
        String[] segments = msg.split("\\{}", -1);

        // "a{}b{}" splits to ["a","b",""]: a param is written after every segment but the last, so
        // n placeholders consume at most n params.
        for (int i = 0; i < segments.length; i++) {
            sb.append(segments[i]);
            if (i == segments.length - 1) {
                break;
            }
            if (i < params.length) {
                sb.append(params[i] == null ? "" : String.valueOf(params[i]));
            } else {
                sb.append("{}");
            }
        }

        return sb.toString();
    }

    /**
     * Receives the finished coloured text; the throwable may be null.
     */
    protected abstract void directLog(Level level, String msg, Throwable throwable);

    private String getPrefix() {
        // stackDepth must equal the call depth from the caller to here. Adding or removing a
        // wrapper layer shifts the prefix to the wrong frame.
        final StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[stackDepth];
        return stackTrace.getFileName().substring(0, stackTrace.getFileName().length() - 5)
                + ":" + stackTrace.getLineNumber() + " ";
    }

    private boolean needLevel(int level) {
        // Same comparison as log uses, so isXEnabled agrees with what log would write.
        return this.level >= level;
    }

}
