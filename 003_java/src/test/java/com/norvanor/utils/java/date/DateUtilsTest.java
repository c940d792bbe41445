/*
 * Checks DateUtils parsing, week, month and year boundaries, and epoch-week numbering around a
 * Wednesday fixture in a leap-year February.
 */
package com.norvanor.utils.java.date;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DateUtilsTest {

    private static final LocalDate WED = LocalDate.of(2024, 2, 14);

    @Test
    void parsesAndTriesStandardFormats() {
        assertEquals(WED, DateUtils.parse("14/02/2024", "dd/MM/yyyy"));
        assertEquals(WED, DateUtils.tryParse("2024-02-14"));
        assertEquals(WED, DateUtils.tryParse("20240214"));
        // Ordinal form: day 45 is the 31 days of January plus 14. The week form names week 7, day
        // 3 (Wednesday), and an offset suffix is accepted.
        assertEquals(WED, DateUtils.tryParse("2024-045"));
        assertEquals(WED, DateUtils.tryParse("2024-W07-3"));
        assertEquals(WED, DateUtils.tryParse("2024-02-14+08:00"));
        // An unsupported format fails with a message naming both the input and the target type.
        DateParseException e = assertThrows(DateParseException.class, () -> DateUtils.tryParse("14.02.2024"));
        assertEquals("Unable to parse 14.02.2024 to LocalDate", e.getMessage());
    }

    @Test
    void ranges() {
        assertEquals(LocalDate.of(2024, 2, 12), DateUtils.firstDayOfWeek(WED));
        assertEquals(LocalDate.of(2024, 2, 18), DateUtils.lastDayOfWeek(WED));
        LocalDate sunday = LocalDate.of(2024, 2, 18);
        // Weeks run Monday to Sunday, so a Sunday's week starts six days earlier and ends on that
        // Sunday.
        assertEquals(LocalDate.of(2024, 2, 12), DateUtils.firstDayOfWeek(sunday));
        assertEquals(sunday, DateUtils.lastDayOfWeek(sunday));
        assertEquals(LocalDate.of(2024, 2, 29), DateUtils.lastDayOfMonth(WED));
        assertEquals(LocalDate.of(2024, 12, 31), DateUtils.lastDayOfYear(WED));
        // 29 days, because the fixture's year is a leap year.
        assertEquals(29, DateUtils.lengthOfMoneth(WED));
        assertEquals(5, DateUtils.flatDate(WED, 5).size());
        // flatDate returns consecutive days starting at the given date, so the fifth day is four
        // days later.
        assertEquals(LocalDate.of(2024, 2, 18), DateUtils.flatDate(WED, 5).get(4));
        assertEquals(WED, DateUtils.from(DateUtils.toDate(WED)));
        // A late-evening instant in the system zone still maps back to the same local date.
        assertEquals(WED, DateUtils.from(WED.atTime(23, 0).atZone(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    void epochWeeksStartOnMonday() {
        // Epoch weeks start on Monday. The first Sunday after the epoch is still week 0, and the
        // following Monday opens week 1.
        assertEquals(0, DateUtils.toEpochWeek(LocalDate.of(1970, 1, 4)));
        assertEquals(1, DateUtils.toEpochWeek(LocalDate.of(1970, 1, 5)));
        // Across a year boundary and a leap day, of(week, dayOfWeek) must invert toEpochWeek, and
        // day 1 must be that week's Monday.
        for (LocalDate d = LocalDate.of(2023, 12, 1); d.isBefore(LocalDate.of(2024, 3, 1)); d = d.plusDays(1)) {
            int week = DateUtils.toEpochWeek(d);
            assertEquals(d, DateUtils.of(week, DateUtils.dayOfWeek(d)));
            assertEquals(DateUtils.firstDayOfWeek(d), DateUtils.of(week, 1));
        }
    }
}
