/*
 * Converts between the level's tick-based day time and calendar dates, and back from year, month
 * and day to an absolute day index. Week, month and year lengths come from the enum sizes, so they
 * follow any change to CalendarWeekday or CalendarSeason. Days are numbered from 1 throughout, and
 * out-of-range inputs are clamped instead of rejected.
 */
package com.albevo.calendar.calendar;

import net.minecraft.world.level.Level;

public final class WorldDateResolver {
    /**
     * Derived from the enum sizes at class load; every other length is a product of these.
     */
    public static final int DAYS_PER_WEEK = CalendarWeekday.values().length;
    public static final int WEEKS_PER_MONTH = 4;
    public static final int DAYS_PER_MONTH = DAYS_PER_WEEK * WEEKS_PER_MONTH;
    public static final int MONTHS_PER_YEAR = CalendarSeason.values().length;
    public static final int DAYS_PER_YEAR = DAYS_PER_MONTH * MONTHS_PER_YEAR;

    private WorldDateResolver() {
    }

    public static WorldDate resolve(Level level) {
        return resolve(getAbsoluteDayIndex(level));
    }

    public static long getAbsoluteDayIndex(Level level) {
        // Negative day time gives a quotient of 0 or less, so the clamp maps it to day 1. Day time
        // 47999 gives 1 + 1, that is, day 2.
        long dayTime = level.m_46468_();
        // 24000 ticks per in-game day; day indices start at 1
        return Math.max(0L, dayTime / 24000L) + 1L;
    }

    public static WorldDate resolve(long absoluteDayIndex) {
        // Indices below 1 are treated as day 1, so a resolved date is never earlier than year 1,
        // day 1.
        long safeDayIndex = Math.max(1L, absoluteDayIndex);
        long zeroBasedDay = safeDayIndex - 1L;

        // With 7-day weeks, 28-day months and 12 months, days 1 to 336 give year 1, and day 337
        // gives year 2, day 1.
        int year = (int) (zeroBasedDay / DAYS_PER_YEAR) + 1;
        int dayOfYear = (int) (zeroBasedDay % DAYS_PER_YEAR) + 1;

        // Counts from 0 and indexes CalendarSeason.values() below; it can never reach
        // MONTHS_PER_YEAR because dayOfYear is at most DAYS_PER_YEAR.
        int monthIndex = (dayOfYear - 1) / DAYS_PER_MONTH;
        int dayOfMonth = ((dayOfYear - 1) % DAYS_PER_MONTH) + 1;
        int weekOfMonth = ((dayOfMonth - 1) / DAYS_PER_WEEK) + 1;
        int weekOfYear = ((dayOfYear - 1) / DAYS_PER_WEEK) + 1;

        // Taken from the absolute day, so weekdays run on without restarting each year; day 1 is
        // always the first weekday constant.
        int weekdayIndex = (int) (zeroBasedDay % DAYS_PER_WEEK);

        return new WorldDate(
                safeDayIndex,
                year,
                dayOfYear,
                weekOfYear,
                dayOfMonth,
                weekOfMonth,
                CalendarSeason.values()[monthIndex],
                CalendarWeekday.values()[weekdayIndex]
        );
    }

    /**
     * The inverse of resolve for in-range input, with year 1, month 0, day 1 giving 1.
     * Out-of-range arguments are pulled to the nearest valid value, so a day of 40 becomes the
     * month's last day.
     */
    public static long toAbsoluteDayIndex(int year, int monthIndex, int dayOfMonth) {
        int safeYear = Math.max(1, year);
        int safeMonthIndex = Math.max(0, Math.min(monthIndex, MONTHS_PER_YEAR - 1));
        int safeDayOfMonth = Math.max(1, Math.min(dayOfMonth, DAYS_PER_MONTH));

        return ((long) (safeYear - 1) * DAYS_PER_YEAR) + ((long) safeMonthIndex * DAYS_PER_MONTH) + safeDayOfMonth;
    }
}
