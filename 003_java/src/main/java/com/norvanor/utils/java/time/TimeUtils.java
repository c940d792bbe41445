/*
 * Converts, parses and classifies LocalTime values. Instants and Dates become LocalTime in the
 * zone captured when the class loads, and other temporals become LocalTime through their clock
 * fields. tryParse passes each standard ISO formatter's result into from(TemporalAccessor). Every
 * isMorning and isAfternoon overload funnels into its LocalTime version, which tests AMPM_OF_DAY.
 */
package com.norvanor.utils.java.time;

import com.norvanor.utils.java.datetime.DateTimeUtils;

import java.time.Clock;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static java.time.temporal.ChronoField.HOUR_OF_DAY;
import static java.time.temporal.ChronoField.MILLI_OF_SECOND;
import static java.time.temporal.ChronoField.MINUTE_OF_HOUR;
import static java.time.temporal.ChronoField.NANO_OF_SECOND;
import static java.time.temporal.ChronoField.SECOND_OF_MINUTE;

public class TimeUtils {

    /**
     * tryParse tries these in insertion order, which the LinkedHashMap keeps: local, then offset,
     * then either. The map is public and mutable, so entries added elsewhere join that loop.
     */
    public static final Map<String, DateTimeFormatter> standardTimeFormatters = new LinkedHashMap<>();
    public static final Clock SYSTEM_DEFAULT_ZONE_CLOCK = Clock.systemDefaultZone();
    public static final Clock UTC_CLOCK = Clock.systemUTC();
    /**
     * Fixed when the class loads, so later changes to the JVM default zone do not reach
     * from(Instant) or from(Date).
     */
    public static final ZoneId SYSTEM_DEFAULT_ZONE_ID = SYSTEM_DEFAULT_ZONE_CLOCK.getZone();
    public static final ZoneId UTC_ZONE_ID = UTC_CLOCK.getZone();

    static {
        standardTimeFormatters.put("ISO_LOCAL_TIME", DateTimeFormatter.ISO_LOCAL_TIME);
        standardTimeFormatters.put("ISO_OFFSET_TIME", DateTimeFormatter.ISO_OFFSET_TIME);
        standardTimeFormatters.put("ISO_TIME", DateTimeFormatter.ISO_TIME);
    }

    public static LocalTime from(TemporalAccessor temporal) {
        if (temporal instanceof LocalTime) {
            return (LocalTime) temporal;
        }
        if (temporal instanceof Instant) {
            return ((Instant) temporal).atZone(SYSTEM_DEFAULT_ZONE_ID).toLocalTime();
        }
        try {
            // Missing fields default to zero, so a temporal holding only hour 9 gives 09:00.
            int hour = temporal.isSupported(HOUR_OF_DAY) ?
                    temporal.get(HOUR_OF_DAY) : 0;
            int minute = temporal.isSupported(MINUTE_OF_HOUR) ?
                    temporal.get(MINUTE_OF_HOUR) : 0;
            int second = temporal.isSupported(SECOND_OF_MINUTE) ?
                    temporal.get(SECOND_OF_MINUTE) : 0;
            // Nanos take precedence over millis; 250 millis becomes 250 * 1,000,000 = 250,000,000
            // nanos.
            int nano = temporal.isSupported(NANO_OF_SECOND) ?
                    temporal.get(NANO_OF_SECOND) : temporal.isSupported(MILLI_OF_SECOND) ?
                    temporal.get(MILLI_OF_SECOND) * 1000_000 : 0;
            return LocalTime.of(
                    hour,
                    minute,
                    second,
                    nano
            );
        } catch (DateTimeException ex) {
            // Out-of-range values from LocalTime.of are rethrown with the source temporal and its
            // type. A null temporal fails earlier with a NullPointerException, which this catch
            // does not handle.
            throw new DateTimeException("Unable to obtain LocalDateTime from TemporalAccessor: " +
                    temporal + " of type " + temporal.getClass().getName(), ex);
        }
    }

    public static LocalTime from(Date date) {
        return date.toInstant().atZone(SYSTEM_DEFAULT_ZONE_ID).toLocalTime();
    }

    /**
     * Reads the default zone at call time, not the cached SYSTEM_DEFAULT_ZONE_ID.
     */
    public static LocalTime now() {
        return LocalTime.now();
    }

    public static LocalTime parse(String timeStr, String format) {
        // The formatter for the pattern comes from DateTimeUtils; text that does not match throws
        // DateTimeParseException.
        DateTimeFormatter f = DateTimeUtils.getOrCreateDateTimeFormatter(format);
        return LocalTime.parse(timeStr, f);
    }

    public static LocalTime tryParse(String str) {
        for (DateTimeFormatter formatter : standardTimeFormatters.values()) {
            try {
                // Reading an Instant needs a date part, so for a plain time string this fails, and
                // the catch reparses the string into raw fields.
                return from(formatter.parse(str, Instant::from));
            } catch (Throwable e1) {
                try {
                    // For example, "10:15+01:00" fails ISO_LOCAL_TIME on the trailing offset,
                    // parses with ISO_OFFSET_TIME, and from keeps 10:15 while dropping the offset.
                    return from(formatter.parse(str));
                } catch (DateTimeParseException e2) {
                    // try the next formatter
                }
            }
        }
        // Reached only when every formatter fails both attempts.
        throw new TimeParseException("Unable to parse " + str + " to LocalTime");
    }

    public static boolean isMorning() {
        return isMorning(now());
    }

    public static boolean isMorning(Date d) {
        return isMorning(from(d));
    }

    public static boolean isMorning(LocalTime t) {
        // AMPM_OF_DAY is 0 from 00:00 up to just before noon, so 11:59 is morning and 12:00 is
        // not.
        return t.get(ChronoField.AMPM_OF_DAY) == 0;
    }

    public static boolean isAfternoon() {
        return isAfternoon(now());
    }

    public static boolean isAfternoon(Date d) {
        return isAfternoon(from(d));
    }

    public static boolean isAfternoon(LocalTime t) {
        // AMPM_OF_DAY is 1 from 12:00 onward, so exactly one of isMorning and isAfternoon holds
        // for any time.
        return t.get(ChronoField.AMPM_OF_DAY) == 1;
    }
}
