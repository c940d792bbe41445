/*
 * Checks TimeUtils in three areas. It parses with an explicit pattern and with a built-in set of
 * fallback formats. It builds a LocalTime from whatever time fields an accessor supports. It also
 * tests the morning and afternoon checks at their boundaries.
 */
package com.norvanor.utils.java.time;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TimeUtilsTest {

    @Test
    void parsesAndTriesStandardFormats() {
        assertEquals(LocalTime.of(3, 4), TimeUtils.parse("4 past 3", "m 'past' H"));
        assertEquals(LocalTime.of(3, 4, 5), TimeUtils.tryParse("03:04:05"));
        // The ".5" is half a second, so it is expected as 500,000,000 nanoseconds.
        assertEquals(LocalTime.of(3, 4, 5, 500_000_000), TimeUtils.tryParse("03:04:05.5"));
        // the offset is dropped, not applied
        assertEquals(LocalTime.of(3, 4, 5), TimeUtils.tryParse("03:04:05+08:00"));
        // Hour 25 lies outside 0–23, so no format accepts it. The message is expected to name both
        // the input and the target type.
        TimeParseException e = assertThrows(TimeParseException.class, () -> TimeUtils.tryParse("25:00"));
        assertEquals("Unable to parse 25:00 to LocalTime", e.getMessage());
    }

    @Test
    void fromFieldsAndHalfDays() {
        assertEquals(LocalTime.of(7, 8, 9), TimeUtils.from(LocalDateTime.of(2024, 1, 1, 7, 8, 9)));
        // The accessor exposes only hour of day and milli of second. getLong would answer 250 for
        // any other field, but isSupported hides those fields.
        TemporalAccessor millisOnly = new TemporalAccessor() {
            public boolean isSupported(TemporalField f) { return f == ChronoField.HOUR_OF_DAY || f == ChronoField.MILLI_OF_SECOND; }
            public long getLong(TemporalField f) { return f == ChronoField.HOUR_OF_DAY ? 9 : 250; }
        };
        // Expected result: minute and second count as zero, and 250 milliseconds become
        // 250,000,000 nanoseconds.
        assertEquals(LocalTime.of(9, 0, 0, 250_000_000), TimeUtils.from(millisOnly));
        // Midnight counts as morning and noon as afternoon, so 11:59:59 is the last morning
        // second.
        assertTrue(TimeUtils.isMorning(LocalTime.MIDNIGHT));
        assertFalse(TimeUtils.isMorning(LocalTime.NOON));
        assertTrue(TimeUtils.isAfternoon(LocalTime.NOON));
        assertFalse(TimeUtils.isAfternoon(LocalTime.of(11, 59, 59)));
    }
}
