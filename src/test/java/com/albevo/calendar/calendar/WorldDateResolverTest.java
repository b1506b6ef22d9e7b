/*
 * Pins down the date arithmetic: 28-day months made of four 7-day weeks, 12 months to a 336-day
 * year, weekdays running on across month and year ends, and clamping of out-of-range input.
 */
package com.albevo.calendar.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WorldDateResolverTest {
    @Test
    void monthAndYearEndsRollOver() {
        WorldDate lastOfMonth = WorldDateResolver.resolve(28);
        assertEquals(CalendarSeason.HEARTHWAKE, lastOfMonth.season());
        assertEquals(28, lastOfMonth.dayOfMonth());
        assertEquals(4, lastOfMonth.weekOfMonth());

        WorldDate firstOfNext = WorldDateResolver.resolve(29);
        assertEquals(CalendarSeason.BLOOMTIDE, firstOfNext.season());
        assertEquals(1, firstOfNext.dayOfMonth());

        WorldDate lastOfYear = WorldDateResolver.resolve(336);
        assertEquals(1, lastOfYear.year());
        assertEquals(CalendarSeason.SNOWREST, lastOfYear.season());
        assertEquals(336, lastOfYear.dayOfYear());
        assertEquals(48, lastOfYear.weekOfYear());

        WorldDate newYear = WorldDateResolver.resolve(337);
        assertEquals(2, newYear.year());
        assertEquals(CalendarSeason.HEARTHWAKE, newYear.season());
        assertEquals(1, newYear.dayOfYear());
    }

    @Test
    void weekdaysCycleAcrossMonthsAndYears() {
        assertEquals(CalendarWeekday.DAWNDAY, WorldDateResolver.resolve(1).weekday());
        assertEquals(CalendarWeekday.RESTDAY, WorldDateResolver.resolve(7).weekday());
        assertEquals(CalendarWeekday.DAWNDAY, WorldDateResolver.resolve(8).weekday());
        // 336 days make exactly 48 weeks, so day 337 starts on Dawnday again.
        assertEquals(CalendarWeekday.DAWNDAY, WorldDateResolver.resolve(337).weekday());
        assertEquals("Mar", CalendarWeekday.MARKETDAY.getShortDisplayName());
        // Day indexes of 0 and −5 are both treated as day 1.
        assertEquals("Dawnday", WorldDateResolver.resolve(0).getDisplayWeekdayLabel());
        assertEquals(1, WorldDateResolver.resolve(-5).absoluteDayIndex());
    }

    @Test
    void toAbsoluteDayIndexClampsEachPart() {
        // Year 0, month −1 and day 0 all clamp to the first day.
        assertEquals(1, WorldDateResolver.toAbsoluteDayIndex(0, -1, 0));
        // Month 99 is held to index 11 and day 99 to 28, giving 11 × 28 + 28 = 336.
        assertEquals(336, WorldDateResolver.toAbsoluteDayIndex(1, 99, 99));
        // Months count from 0 and days from 1: year 2 starts at 337, month 1 adds 28, and day 5
        // adds 4 more.
        assertEquals(337 + 28 + 4, WorldDateResolver.toAbsoluteDayIndex(2, 1, 5));
        WorldDate date = WorldDateResolver.resolve(WorldDateResolver.toAbsoluteDayIndex(3, 7, 19));
        assertEquals(3, date.year());
        assertEquals(7, date.monthIndex());
        assertEquals(19, date.dayOfMonth());
    }
}
