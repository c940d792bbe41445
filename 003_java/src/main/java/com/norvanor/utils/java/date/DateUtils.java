/*
 * Calendar-date helpers built on java.time LocalDate. They convert to and from java.util.Date and
 * other temporals in the system zone captured at class load, find week, month and year boundaries,
 * count Monday-based epoch weeks and parse strings. Many queries come in three overloads: no
 * argument meaning today, a Date converted through from(Date), and a LocalDate or ChronoLocalDate
 * that does the work. tryParse walks standardDateFormatters in insertion order.
 */
package com.norvanor.utils.java.date;

import com.norvanor.utils.java.datetime.DateTimeUtils;

import java.time.Clock;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.ChronoLocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DateUtils {

    /**
     * Insertion order matters: tryParse returns the first formatter that succeeds, so
     * ISO_LOCAL_DATE is tried first and BASIC_ISO_DATE last.
     */
    public static final Map<String, DateTimeFormatter> standardDateFormatters = new LinkedHashMap<>();
    public static final int ZERO_DAY_OF_WEEK;
    public static final Clock SYSTEM_DEFAULT_ZONE_CLOCK;
    public static final Clock UTC_CLOCK;
    public static final ZoneId SYSTEM_DEFAULT_ZONE_ID;
    public static final ZoneId UTC_ZONE_ID;
    static {
        standardDateFormatters.put("ISO_LOCAL_DATE", DateTimeFormatter.ISO_LOCAL_DATE);
        standardDateFormatters.put("ISO_DATE", DateTimeFormatter.ISO_DATE);
        standardDateFormatters.put("ISO_OFFSET_DATE", DateTimeFormatter.ISO_OFFSET_DATE);
        standardDateFormatters.put("ISO_ORDINAL_DATE", DateTimeFormatter.ISO_ORDINAL_DATE);
        standardDateFormatters.put("ISO_WEEK_DATE", DateTimeFormatter.ISO_WEEK_DATE);
        standardDateFormatters.put("BASIC_ISO_DATE", DateTimeFormatter.BASIC_ISO_DATE);

        // toEpochWeek and of(epochWeek, dayOfWeek) use this as the weekday offset of epoch day 0.
        ZERO_DAY_OF_WEEK = LocalDate.of(1970, 1, 1).getDayOfWeek().getValue();

        // The default zone is read once here. So from, toDate and isSameDay keep that zone even if
        // the JVM default changes later, while now() asks LocalDate.now() each time.
        SYSTEM_DEFAULT_ZONE_CLOCK = Clock.systemDefaultZone();
        UTC_CLOCK = Clock.systemUTC();

        SYSTEM_DEFAULT_ZONE_ID = SYSTEM_DEFAULT_ZONE_CLOCK.getZone();
        UTC_ZONE_ID = UTC_CLOCK.getZone();
    }

    /**
     * A LocalDate passes through, and an Instant is placed in the captured zone. Anything else
     * must supply year, month and day fields; a missing or invalid field becomes a
     * DateTimeException naming the input type. A null argument reaches t.get and throws
     * NullPointerException.
     */
    public static LocalDate from(TemporalAccessor t) {
        if (t instanceof LocalDate) {
            return (LocalDate) t;
        } else if (t instanceof Instant) {
            return ((Instant) t).atZone(SYSTEM_DEFAULT_ZONE_ID).toLocalDate();
        } else {
            try {
                int year = t.get(ChronoField.YEAR);
                int month = t.get(ChronoField.MONTH_OF_YEAR);
                int day = t.get(ChronoField.DAY_OF_MONTH);
                return LocalDate.of(year, month, day);
            } catch (DateTimeException ex) {
                throw new DateTimeException("Unable to obtain LocalDateTime from TemporalAccessor: " +
                        t + " of type " + t.getClass().getName(), ex);
            }
        }
    }

    /**
     * Uses the start of the day in the captured zone, so from(toDate(ld)) gives back ld.
     */
    public static Date toDate(LocalDate ld) {
        return Date.from(ld.atStartOfDay().atZone(SYSTEM_DEFAULT_ZONE_ID).toInstant());
    }

    public static LocalDate from(Date date) {
        return date.toInstant().atZone(SYSTEM_DEFAULT_ZONE_ID).toLocalDate();
    }

    public static LocalDate now() {
        return LocalDate.now();
    }

    /**
     * Returns days consecutive dates, starting with from itself, e.g. 3 gives from, from+1,
     * from+2. A count of 0 gives an empty list, and a negative count makes the ArrayList
     * constructor throw.
     */
    public static List<LocalDate> flatDate(LocalDate from, int days) {
        List<LocalDate> dates = new ArrayList<>(days);
        for (int i = 0; i < days; i++) {
            dates.add(from.plusDays(i));
        }
        return dates;
    }

    public static LocalDate firstDayOfWeek() {
        return firstDayOfWeek(now());
    }

    public static LocalDate firstDayOfWeek(Date d) {
        return firstDayOfWeek(from(d));
    }

    /**
     * ISO weekdays run from Monday 1 to Sunday 7. A Thursday (4) steps back 3 days to Monday, and
     * a Monday is returned unchanged.
     */
    public static LocalDate firstDayOfWeek(LocalDate dt) {
        int dayOfWeek = dt.getDayOfWeek().getValue();
        if (dayOfWeek > 1) {
            return dt.minusDays(dayOfWeek - 1);
        }
        return dt;
    }

    public static LocalDate lastDayOfWeek() {
        return lastDayOfWeek(now());
    }

    public static LocalDate lastDayOfWeek(Date d) {
        return lastDayOfWeek(from(d));
    }

    /**
     * Mirrors firstDayOfWeek: a Thursday (4) moves forward 3 days to Sunday, and a Sunday is
     * returned as is.
     */
    public static LocalDate lastDayOfWeek(LocalDate d) {
        int dayOfWeek = d.getDayOfWeek().getValue();
        if (dayOfWeek < 7) {
            return d.plusDays(7 - dayOfWeek);
        }
        return d;
    }

    public static LocalDate firstDayOfMonth() {
        return firstDayOfMonth(now());
    }

    public static LocalDate firstDayOfMonth(Date d) {
        return firstDayOfMonth(from(d));
    }

    public static LocalDate firstDayOfMonth(LocalDate dt) {
        return dt.with(TemporalAdjusters.firstDayOfMonth());
    }

    public static LocalDate lastDayOfMonth() {
        return lastDayOfMonth(now());
    }

    public static LocalDate lastDayOfMonth(Date d) {
        return lastDayOfMonth(from(d));
    }

    public static LocalDate lastDayOfMonth(LocalDate dt) {
        return dt.with(TemporalAdjusters.lastDayOfMonth());
    }

    public static LocalDate firstDayOfYear() {
        return firstDayOfYear(now());
    }

    public static LocalDate firstDayOfYear(Date d) {
        return firstDayOfYear(from(d));
    }

    public static LocalDate firstDayOfYear(LocalDate dt) {
        return dt.with(TemporalAdjusters.firstDayOfYear());
    }

    public static LocalDate lastDayOfYear() {
        return lastDayOfYear(now());
    }

    public static LocalDate lastDayOfYear(Date d) {
        return lastDayOfYear(from(d));
    }

    public static LocalDate lastDayOfYear(LocalDate dt) {
        return dt.with(TemporalAdjusters.lastDayOfYear());
    }

    public static long toEpochDay() {
        return toEpochDay(now());
    }

    public static long toEpochDay(Date d) {
        return toEpochDay(from(d));
    }

    public static long toEpochDay(ChronoLocalDate d) {
        return d.toEpochDay();
    }

    /**
     * Takes an int, so only epoch days within int range are reachable here, unlike toEpochDay's
     * long result.
     */
    public static LocalDate of(int epochDay) {
        return LocalDate.ofEpochDay(epochDay);
    }

    public static int toEpochWeek() {
        return toEpochWeek(now());
    }


    public static int toEpochWeek(Date d) {
        return toEpochWeek(from(d));
    }

    public static int toEpochWeek(ChronoLocalDate ld) {
        // Shifts by the epoch's weekday so week boundaries fall on Mondays. With 1970-01-01 a
        // Thursday (4), epoch days 0 to 3 give week 0 and day 4, a Monday, starts week 1. Dates
        // before the epoch round down, so the Sunday before it is in week -1.
        return (int) Math.floorDiv(ld.toEpochDay() + ZERO_DAY_OF_WEEK - 1, 7);
    }

    /**
     * Inverse of toEpochWeek, with dayOfWeek 1 to 7. Week 1 day 1 gives 7 - 4 + 1 = epoch day 4, a
     * Monday, and week 0 day 4 gives epoch day 0. dayOfWeek is not range-checked, so 8 lands on
     * the next week's Monday.
     */
    public static LocalDate of(int epochWeek, int dayOfWeek) {
        return of(epochWeek * 7 - ZERO_DAY_OF_WEEK + dayOfWeek);
    }

    public static int dayOfWeek() {
        return dayOfWeek(LocalDate.now());
    }

    public static int dayOfWeek(LocalDate ld) {
        return ld.getDayOfWeek().getValue();
    }

    public static int dayOfMonth() {
        return dayOfMonth(now());
    }

    public static int dayOfMonth(LocalDate ld) {
        return ld.getDayOfMonth();
    }

    public static int monthOfYear() {
        return monthOfYear(now());
    }

    public static int monthOfYear(LocalDate ld) {
        return ld.getMonthValue();
    }

    public static boolean isLeapYear() {
        return isLeapYear(now());
    }

    public static boolean isLeapYear(Date d) {
        return isLeapYear(from(d));
    }

    public static boolean isLeapYear(ChronoLocalDate d) {
        return d.isLeapYear();
    }

    public static int lengthOfMoneth() {
        return lengthOfMoneth(now());
    }

    public static int lengthOfMoneth(Date d) {
        return lengthOfMoneth(from(d));
    }

    public static int lengthOfMoneth(ChronoLocalDate d) {
        return d.lengthOfMonth();
    }

    public static int lengthOfYear() {
        return lengthOfYear(now());
    }

    public static int lengthOfYear(Date d) {
        return lengthOfYear(from(d));
    }

    public static int lengthOfYear(ChronoLocalDate d) {
        return d.lengthOfYear();
    }


    /**
     * The pattern string goes to DateTimeUtils.getOrCreateDateTimeFormatter, and text that doesn't
     * match throws DateTimeParseException.
     */
    public static LocalDate parse(String datetimeStr, String format) {
        DateTimeFormatter f = DateTimeUtils.getOrCreateDateTimeFormatter(format);
        return LocalDate.parse(datetimeStr, f);
    }

    /**
     * Each formatter is first tried as an Instant. When that or the conversion fails, it is tried
     * as a plain parse, and the first success is returned. Date-only formatters fail the Instant
     * step and are read by the second attempt. A DateTimeParseException there moves on to the next
     * formatter, and when none matches a DateParseException is thrown.
     */
    public static LocalDate tryParse(String str) {
        LocalDate dt;
        TemporalAccessor t = null;
        for (DateTimeFormatter f : standardDateFormatters.values()) {
            try {
                t = f.parse(str, Instant::from);
                dt = from(t);
            } catch (Throwable e1) {
                try {
                    t = f.parse(str);
                    dt = from(t);
                } catch (DateTimeParseException e2) {
                    continue;
                }
            }
            return dt;
        }
        throw new DateParseException("Unable to parse " + str + " to LocalDate");
    }

    /**
     * Compares calendar days in the captured zone, so two instants a minute apart across midnight
     * differ.
     */
    public static boolean isSameDay(Date d1, Date d2) {
        return from(d1).equals(from(d2));
    }
}
