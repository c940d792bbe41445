/*
 * Converts between Date, LocalDate, LocalDateTime and epoch seconds, builds start, noon and end
 * times for days, weeks, months and years, and formats and parses date-time text. Every conversion
 * that needs a zone uses SYSTEM_DEFAULT_ZONE_ID, which is fixed once when the class loads.
 * Boundary methods accept a Date, a LocalDate or nothing (today), reduce the input to a day
 * through DateUtils, then pin the time of day. format and parse share one cache of pattern
 * formatters, while tryParse walks an ordered table of standard formatters filled in the static
 * block.
 */
package com.norvanor.utils.java.datetime;

import com.norvanor.utils.java.date.DateUtils;

import java.time.Clock;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import static java.time.temporal.ChronoField.*;

/**
 * java.time.LocalDateTime 时间辅助类
 * @see java.util.Date
 * @see java.time.LocalDate
 */
public class DateTimeUtils {

	/** 一天多少个小时 */
	public final static int HOURS_PER_DAY = 24;
	/** 一天（HOURS_PER_DAY）当中的最大时.. */
	public final static int 		 MAX_HOURS_OF_DAY = 23;
	/** 1个小时有多少分钟 */
	public final static int 	   MINUTES_PER_HOUR = 60;
	/** 1个小时（MINUTES_PER_HOUR）内的最大分钟 */
	public final static int		   MAX_MINUTES_OF_HOUR = 59;
	/** 1天有多少分钟 */
	public final static int 		 MINUTES_PER_DAY = 24 * 60;
	/** 一天（MINUTES_PER_DAY）当中的最大分钟 */
	public final static int 			 MAX_MINUTES_OF_DAY = 60 * 24 - 1;

	/** 1分钟有多少秒 */
	public final static int 		 SECONDS_PER_MINUTE = 60;
	/** 1分钟(SECONDS_PER_MINUTE)内的最大秒 */
	public final static int   			 MAX_SECONDS_OF_MINUTE = 59;
	/** 1小时有多少秒 */
	public final static int 			 SECONDS_PER_HOUR = 60 * 60;
	/** 1小时(SECONDS_PER_HOUR)内的最大秒 */
	public final static int     		   MAX_SECONDS_OF_HOUR = 60 * 60 - 1;
	/** 1天有多少秒 */
	public final static int 			 SECONDS_PER_DAY = 60 * 60 * 24;
	/**
	 * Highest second-of-day value, 86,399; every MAX_ constant here is its per-unit count minus
	 * one, so it can be used as an inclusive upper bound.
	 */
	public final static int				 MAX_SECONDS_OF_DAY = 60 * 60 * 24 - 1;

	/** 1天有多少毫秒 */
	public final static int			   	   MILLIS_PER_DAY = 60 * 60 * 24 * 1000;
	/**
	 * 86,400,000 still fits in an int (limit about 2.1 billion), so int arithmetic is enough here,
	 * unlike the micro and nano constants below.
	 */
	public final static int				 	   MAX_MILLIS_OF_DAY = 60 * 60 * 24 * 1000 - 1;

	/** 1天有多少微秒 */
	public final static long 			 MICROS_PER_DAY = 60L * 60 * 24 * 1000 * 1000;
	/** 1天（MICROS_PER_DAY）内的最大微秒 */
	public final static long  		 MAX_MICROS_OF_DAY = 60L * 60 * 24 * 1000 * 1000 - 1;

	/** 1秒有多少纳秒 */
	public final static int NANOS_PER_SECOND = 1000000000;
	/** 1秒（NANOS_PER_SECOND)内的最大纳秒 */
	public final static int MAX_NANOS_OF_SECOND = 1000000000 - 1;
	/** 1分钟有多少纳秒 */
	public final static long NANOS_PER_MINUTE =  (long) NANOS_PER_SECOND * SECONDS_PER_MINUTE;
	/** 1分钟（NANOS_PER_MINUTE）内最大纳秒 */
	public final static long MAX_NANOS_OF_MINUTE =  (long) NANOS_PER_SECOND * SECONDS_PER_MINUTE - 1;
	/** 1小时有多少纳秒 */
	public final static long NANOS_PER_HOUR =  NANOS_PER_MINUTE * MINUTES_PER_HOUR;
	/** 1小时（NANOS_PER_HOUR）内最大纳秒 */
	public final static long MAX_NANOS_OF_HOUR =  NANOS_PER_MINUTE * MINUTES_PER_HOUR - 1;
	/** 1天有多少纳秒 */
	public final static long NANOS_PER_DAY = NANOS_PER_HOUR * HOURS_PER_DAY;
	/** 1天（NANOS_PER_DAY）内最大纳秒 */
	public final static long MAX_NANOS_OF_DAY =  NANOS_PER_HOUR * HOURS_PER_DAY - 1;

	/**
	 * Clock.systemDefaultZone() captures the default zone at class load, so a later change to the
	 * JVM default time zone does not reach these constants; now() does not use this clock and
	 * reads the default zone on each call.
	 */
	public final static Clock SYSTEM_DEFAULT_ZONE_CLOCK = Clock.systemDefaultZone();
	public final static Clock UTC_CLOCK = Clock.systemUTC();

	public final static ZoneId SYSTEM_DEFAULT_ZONE_ID = SYSTEM_DEFAULT_ZONE_CLOCK.getZone();
	public final static ZoneId UTC_ZONE_ID = UTC_CLOCK.getZone();

	/**
	 * Keyed by the raw pattern string; entries are never removed, so the cache grows with each
	 * distinct pattern passed in.
	 */
	private static final Map<String, DateTimeFormatter> formatterCache = new ConcurrentHashMap<>();

	private static final DateTimeFormatter hotDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Used with matches(), so the whole string must be unsigned digits; one leading sign or space
	 * sends it to the formatter loop instead.
	 */
	private static final Pattern msPattern = Pattern.compile("\\d+");
	/**
	 * LinkedHashMap keeps insertion order, which is the order tryParse tries formatters, so the
	 * first formatter that accepts a string decides its meaning.
	 */
	private static final Map<String, DateTimeFormatter> standardDateTimeFormatters = new LinkedHashMap<>();

	static {
		standardDateTimeFormatters.put("LOCAL_DATE_TIME", hotDateTimeFormatter);
		standardDateTimeFormatters.put("ISO_INSTANT", DateTimeFormatter.ISO_INSTANT);
		standardDateTimeFormatters.put("ISO_LOCAL_DATE_TIME", DateTimeFormatter.ISO_LOCAL_DATE_TIME);
		standardDateTimeFormatters.put("ISO_DATE_TIME", DateTimeFormatter.ISO_DATE_TIME);
		standardDateTimeFormatters.put("ISO_OFFSET_DATE_TIME", DateTimeFormatter.ISO_OFFSET_DATE_TIME);
		standardDateTimeFormatters.put("ISO_ZONED_DATE_TIME", DateTimeFormatter.ISO_ZONED_DATE_TIME);
		standardDateTimeFormatters.put("RFC_1123_DATE_TIME", DateTimeFormatter.RFC_1123_DATE_TIME);

		// DateUtils entries go after the date-time ones; a key already present would have its
		// formatter replaced but keep its earlier position.
		standardDateTimeFormatters.putAll(DateUtils.standardDateFormatters);
	}

	/**
	 * LocalDate 和 LocalTime 转换为 Date
	 * @param d
	 * @param t
	 * @return
	 */
	public static Date toDate(LocalDate d, LocalTime t){
		// Joins the date and time, then applies the system-zone conversion of the LocalDateTime
		// overload.
		return toDate(d.atTime(t));
	}


	/**
	 * LocalDateTime 转换为 Date
	 * 	时区使用系统默认的
	 * @param dt
	 * @return
	 */
	public static Date toDate(LocalDateTime dt) {
		// For a local time that falls in a daylight-saving gap, atZone moves it forward by the
		// gap; in an overlap it takes the earlier offset.
		return Date.from(dt.atZone(SYSTEM_DEFAULT_ZONE_ID).toInstant());
	}

	/**
	 * 获得当前的时间戳
	 * @return
	 */
	public static long toEpochSecond(){
		return toEpochSecond(now());
	}

	/**
	 * Date 转换为秒级别时间戳
	 * @param d
	 * @return
	 */
	public static long toEpochSecond(Date d){
		// Goes Date to local time in the system zone and back, so milliseconds are dropped and the
		// result is whole seconds.
		return toEpochSecond(from(d));
	}

	/**
	 * LocalDateTime 转换为 秒级别时间戳
	 * @param dt
	 * @return
	 */
	public static long toEpochSecond(LocalDateTime dt){
		return dt.atZone(SYSTEM_DEFAULT_ZONE_ID)
				.toEpochSecond();
	}

	/**
	 * 获得当前LocalDateTime
	 * @return
	 */
	public static LocalDateTime now() {
		return LocalDateTime.now();
	}

	/**
	 * 获得某个Date对应的LocalDateTime
	 * @param date
	 * @return
	 */
	public static LocalDateTime from(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), SYSTEM_DEFAULT_ZONE_ID);
	}

	/**
	 * TemporalAccessor 转换为 LocalDateTime
	 *
	 * @param temporal
	 * @return
	 */
	public static LocalDateTime from(TemporalAccessor temporal) {
		// Types that already carry a full local date-time are unwrapped directly; Zoned and Offset
		// values keep their own wall-clock fields, while an Instant is shifted into the system
		// zone.
		if (temporal instanceof LocalDateTime) {
			return (LocalDateTime) temporal;
		} else if (temporal instanceof ZonedDateTime) {
			return ((ZonedDateTime) temporal).toLocalDateTime();
		} else if (temporal instanceof OffsetDateTime) {
			return ((OffsetDateTime) temporal).toLocalDateTime();
		} else if (temporal instanceof Instant) {
			return ((Instant) temporal).atZone(SYSTEM_DEFAULT_ZONE_ID).toLocalDateTime();
		}
		try {
			// Year, month and day are required; if any is missing the DateTimeException below is
			// raised with the input's type name.
			int year = temporal.get(YEAR);
			int month = temporal.get(MONTH_OF_YEAR);
			int day = temporal.get(DAY_OF_MONTH);
			// Missing time fields default to zero, so a date-only parse result becomes midnight of
			// that day.
			int hour = temporal.isSupported(HOUR_OF_DAY) ? temporal.get(HOUR_OF_DAY) : 0;
			int minute = temporal.isSupported(MINUTE_OF_HOUR) ? temporal.get(MINUTE_OF_HOUR) : 0;
			int second = temporal.isSupported(SECOND_OF_MINUTE) ? temporal.get(SECOND_OF_MINUTE) : 0;
			// Nanos are preferred; otherwise millis are scaled, e.g. MILLI_OF_SECOND 250 gives 250
			// × 1,000,000 = 250,000,000 nanos.
			int nano = temporal.isSupported(NANO_OF_SECOND) ? temporal.get(NANO_OF_SECOND)
					: temporal.isSupported(MILLI_OF_SECOND) ? temporal.get(MILLI_OF_SECOND) * 1000000 : 0;
			return LocalDateTime.of(year, month, day, hour, minute, second, nano);
		} catch (DateTimeException ex) {
			throw new DateTimeException("Unable to obtain LocalDateTime from TemporalAccessor: " +
					temporal + " of type " + temporal.getClass().getName(), ex);
		}
	}

	/**
	 * Midnight, 00:00:00.000000000, of the given day.
	 */
	public static LocalDateTime startOfDay(LocalDate d){
		return d.atStartOfDay();
	}

	/**
	 * Date 天的开始 00:00:00.000000000
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfDay(Date d){
		// Converts the Date to its day through DateUtils, then reuses the day-based overload.
		return startOfDay((DateUtils.from(d)));
	}

	/**
	 * Date 天的开始 00:00:00.000000000
	 * @return
	 */
	public static LocalDateTime startOfDay() {
		return startOfDay(DateUtils.now());
	}

	/**
	 * middle of a day
	 * @return
	 */
	public static LocalDateTime middleOfDay() {
		return middleOfDay(DateUtils.now());
	}

	/**
	 * middle of a day
	 * @param d
	 * @return
	 */
	public static LocalDateTime middleOfDay(Date d){
		return middleOfDay(DateUtils.from(d));
	}

	/**
	 * middle of a day
	 * @param d
	 * @return
	 */
	public static LocalDateTime middleOfDay(LocalDate d){
		// Noon, 12:00:00.000000000, on the given day.
		return d.atTime(12, 0, 0, 0);
	}

	/**
	 * Date 天的结束 23:59:59.999999999
	 * @return
	 */
	public static LocalDateTime endOfDay() {
		return endOfDay(DateUtils.now());
	}

	/**
	 * Date 天的结束 23:59:59.999999999
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfDay(Date d){
		return endOfDay(DateUtils.from(d));
	}

	/**
	 * Date 天的结束 23:59:59.999999999
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfDay(LocalDate d){
		// The last representable nanosecond of the day, so an inclusive range check start <= t <=
		// end covers the whole day.
		return d.atTime(MAX_HOURS_OF_DAY, MAX_MINUTES_OF_HOUR, MAX_SECONDS_OF_MINUTE, MAX_NANOS_OF_SECOND);
	}

	/**
	 * 某个日期 小周内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfWeek(Date d){
		return startOfWeek(DateUtils.from(d));
	}

	/**
	 * 今天 小周内的 第一天开始的时间
	 * @return
	 */
	public static LocalDateTime startOfWeek(){
		return startOfWeek(DateUtils.now());
	}

	/**
	 * 某个日期 小周内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfWeek(LocalDate d){
		// Which day starts the week is decided by DateUtils.firstDayOfWeek; this only pins it to
		// midnight.
		return startOfDay(DateUtils.firstDayOfWeek(d));
	}


	/**
	 * 某个日期 小周内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfWeek(Date d){
		return endOfWeek(DateUtils.from(d));
	}

	/**
	 * 今天 小周内的 最后一天结束时
	 * @return
	 */
	public static LocalDateTime endOfWeek(){
		return endOfWeek(DateUtils.now());
	}

	/**
	 * 某个日期 小周内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfWeek(LocalDate d){
		return endOfDay(DateUtils.lastDayOfWeek(d));
	}


	/**
	 * 某个日期 小月内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfMonth(Date d){
		return startOfMonth(DateUtils.from(d));
	}

	/**
	 * 今天 小月内的 第一天开始的时间
	 * @return
	 */
	public static LocalDateTime startOfMonth(){
		return startOfMonth(DateUtils.now());
	}

	/**
	 * 某个日期 小月内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfMonth(LocalDate d){
		// withDayOfMonth(1) keeps year and month, then the day is pinned to midnight.
		return startOfDay(d.withDayOfMonth(1));
	}

	/**
	 * 某个日期 小月内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfMonth(Date d){
		return endOfMonth(DateUtils.from(d));
	}

	/**
	 * 今天 小月内的 最后一天结束时
	 * @return
	 */
	public static LocalDateTime endOfMonth(){
		return endOfMonth(DateUtils.now());
	}

	/**
	 * 某个日期 小月内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfMonth(LocalDate d){
		// DateUtils picks the last day, which varies with month length and leap years; this method
		// only adds the end-of-day time.
		return endOfDay(DateUtils.lastDayOfMonth(d));
	}

	/**
	 * 某个日期 大年 内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfYear(Date d) {
		return startOfYear(DateUtils.from(d));
	}

	/**
	 * 今天 大年 内的 第一天开始的时间
	 * @return
	 */
	public static LocalDateTime startOfYear(){
		return startOfYear(DateUtils.now());
	}

	/**
	 * 某个日期 大年 内的 第一天开始的时间
	 * @param d
	 * @return
	 */
	public static LocalDateTime startOfYear(LocalDate d) {
		// Day-of-year 1 is the first day of the same year, so only year is kept from the input.
		return startOfDay(d.withDayOfYear(1));
	}

	/**
	 * 某个日期 大年 内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfYear(Date d) {
		return endOfYear(DateUtils.from(d));
	}

	/**
	 * 今天 大年 内的 最后一天结束时
	 * @return
	 */
	public static LocalDateTime endOfYear(){
		return endOfYear(DateUtils.now());
	}

	/**
	 * 某个日期 大年 内的 最后一天结束时
	 * @param d
	 * @return
	 */
	public static LocalDateTime endOfYear(LocalDate d) {
		return endOfDay(DateUtils.lastDayOfYear(d));
	}

	public static String format(String format) {
		return format(now(), format);
	}

	public static String format(Date d, String format) {
		// The Date is first turned into a LocalDateTime in the system zone, so zone or offset
		// letters in the pattern cannot be formatted.
		return format(from(d), format);
	}

	public static String format(TemporalAccessor t, String format) {
		DateTimeFormatter f = getOrCreateDateTimeFormatter(format);
		// Throws if the pattern asks for a field t lacks, for example an hour pattern applied to a
		// LocalDate.
		return f.format(t);
	}

	/**
	 * 解析 LocalDateTime
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static LocalDateTime parse(String dateStr, String format){
		DateTimeFormatter f = getOrCreateDateTimeFormatter(format);

		// LocalDateTime.parse needs both a date and a time from the pattern; a date-only pattern
		// such as yyyy-MM-dd makes it throw.
		return LocalDateTime.parse(dateStr, f);
	}

	/**
	 * 尝试解析：纯数字按毫秒时间戳处理，否则依次尝试标准格式
	 * @param str
	 * @return
	 */
	public static LocalDateTime tryParse(String str) {
		if (str == null) {
			return null;
		}

		if (msPattern.matcher(str).matches()) {
			// The digits are read as epoch milliseconds and shown in the system zone; a digit
			// string beyond the long range throws NumberFormatException from Long.valueOf.
			return from(Instant.ofEpochMilli(Long.valueOf(str)));
		}

		for (DateTimeFormatter formatter : standardDateTimeFormatters.values()) {
			TemporalAccessor t = null;
			LocalDateTime dt;
			try {
				// Tries an Instant first so text with an offset or zone, e.g. ISO_INSTANT input,
				// is converted to system-zone local time rather than kept at its own offset.
				t = formatter.parse(str, Instant::from);
				dt = from(t);
			} catch (Throwable e1) {
				try {
					// Fallback for text without offset: plain parse, then generic field extraction
					// in from, where missing time fields become zero.
					t = formatter.parse(str);
					dt = from(t);
				} catch (java.time.format.DateTimeParseException e2) {
					// Only a parse failure moves on to the next formatter.
					continue;
				}
			}
			return dt;
		}
		// Reached when no standard formatter accepted the string.
		throw new DateTimeParseException("Unable to parse " + str + " to LocalDateTime");
	}


	public static DateTimeFormatter getOrCreateDateTimeFormatter(String format) {
		// Check-then-put is not atomic, so two threads may each build a formatter for the same
		// pattern; the last put wins, and both behave the same because DateTimeFormatter is
		// immutable.
		DateTimeFormatter f = formatterCache.get(format);
		if (f == null) {
			f = DateTimeFormatter.ofPattern(format);
			formatterCache.put(format, f);
		}
		return f;
	}

}
