/*
 * Checks DateTimeUtils parsing, period start and end values, conversions, formatter caching and
 * per-day unit constants. The system default zone is used wherever an instant is involved.
 */
package com.norvanor.utils.java.datetime;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DateTimeUtilsTest {

    private static final LocalDateTime T = LocalDateTime.of(2024, 2, 14, 3, 4, 5);

    @Test
    void parsesAndTriesStandardFormats() {
        assertEquals(T, DateTimeUtils.parse("14/02/2024 03:04:05", "dd/MM/yyyy HH:mm:ss"));
        assertEquals(T, DateTimeUtils.tryParse("2024-02-14 03:04:05"));
        // A fractional .25 second becomes 250,000,000 nanoseconds.
        assertEquals(T.withNano(250_000_000), DateTimeUtils.tryParse("2024-02-14T03:04:05.25"));
        // Offset input is converted to the same instant in the system zone, not kept at its own
        // wall-clock time.
        assertEquals(OffsetDateTime.parse("2024-02-14T03:04:05+08:00").atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
                DateTimeUtils.tryParse("2024-02-14T03:04:05+08:00"));
        // A digits-only string is read as epoch milliseconds; 86,400,000 is exactly one day after
        // the epoch.
        assertEquals(LocalDateTime.ofInstant(Instant.ofEpochMilli(86_400_000L), ZoneId.systemDefault()), DateTimeUtils.tryParse("86400000"));
        // A date alone yields the start of that day. Null input yields null rather than an
        // exception.
        assertEquals(T.toLocalDate().atStartOfDay(), DateTimeUtils.tryParse("2024-02-14"));
        assertNull(DateTimeUtils.tryParse(null));
        DateTimeParseException e = assertThrows(DateTimeParseException.class, () -> DateTimeUtils.tryParse("yesterday"));
        assertEquals("Unable to parse yesterday to LocalDateTime", e.getMessage());
        // A pattern without time fields is expected to throw java.time's DateTimeParseException,
        // not this package's class of the same name.
        assertThrows(java.time.format.DateTimeParseException.class, () -> DateTimeUtils.parse("2024-02-14", "yyyy-MM-dd"));
    }

    @Test
    void rangesAndConversions() {
        LocalDate d = T.toLocalDate();
        assertEquals(LocalDateTime.of(2024, 2, 12, 0, 0), DateTimeUtils.startOfWeek(d));
        // End values are the last nanosecond of the period, so the ranges are inclusive.
        // February's end reflects the leap day.
        assertEquals(LocalDateTime.of(2024, 2, 18, 23, 59, 59, 999_999_999), DateTimeUtils.endOfWeek(d));
        assertEquals(LocalDateTime.of(2024, 2, 1, 0, 0), DateTimeUtils.startOfMonth(d));
        assertEquals(LocalDateTime.of(2024, 2, 29, 23, 59, 59, 999_999_999), DateTimeUtils.endOfMonth(d));
        assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), DateTimeUtils.startOfYear(d));
        assertEquals(LocalDateTime.of(2024, 12, 31, 23, 59, 59, 999_999_999), DateTimeUtils.endOfYear(d));
        assertEquals(LocalDateTime.of(2024, 2, 14, 12, 0), DateTimeUtils.middleOfDay(d));
        assertEquals(T, DateTimeUtils.from(DateTimeUtils.toDate(T)));
        assertEquals(T.atZone(ZoneId.systemDefault()).toEpochSecond(), DateTimeUtils.toEpochSecond(T));
        assertEquals("2024/02/14 03", DateTimeUtils.format(T, "yyyy/MM/dd HH"));
        // The same pattern returns the same cached formatter instance.
        assertSame(DateTimeUtils.getOrCreateDateTimeFormatter("yyyy"), DateTimeUtils.getOrCreateDateTimeFormatter("yyyy"));
    }

    @Test
    void dayConstants() {
        // There are 86,400,000,000 microseconds per day, and the maximum micro-of-day is one less.
        // The other constants scale by 1000.
        assertEquals(86_400_000_000L, DateTimeUtils.MICROS_PER_DAY);
        assertEquals(DateTimeUtils.MICROS_PER_DAY - 1, DateTimeUtils.MAX_MICROS_OF_DAY);
        assertEquals(DateTimeUtils.NANOS_PER_DAY, DateTimeUtils.MICROS_PER_DAY * 1000);
        assertEquals(DateTimeUtils.MILLIS_PER_DAY, DateTimeUtils.SECONDS_PER_DAY * 1000);
    }
}
