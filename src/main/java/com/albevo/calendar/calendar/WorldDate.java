/*
 * An immutable, fully resolved calendar date, built only by WorldDateResolver from an absolute day
 * index. It has helpers that turn the season and weekday enums into labels and indices.
 */
package com.albevo.calendar.calendar;

/**
 * Every field counts from 1, apart from absoluteDayIndex, which is also at least 1.
 */
public record WorldDate(
        long absoluteDayIndex,
        int year,
        int dayOfYear,
        int weekOfYear,
        int dayOfSeason,
        int weekOfSeason,
        CalendarSeason season,
        CalendarWeekday weekday
) {
    /**
     * Uses the absolute day count since the world began, not the day of the month, so it keeps
     * growing across years.
     */
    public String getDisplayDayLabel() {
        return "Day " + this.absoluteDayIndex;
    }

    public String getDisplaySeasonLabel() {
        return this.season.getDisplayName();
    }

    /**
     * Each season constant is one month, so the month label and the season label are the same
     * text.
     */
    public String getDisplayMonthLabel() {
        return this.season.getDisplayName();
    }

    public String getDisplaySeasonGroupLabel() {
        return this.season.getSeasonGroup();
    }

    public String getDisplayWeekdayLabel() {
        return this.weekday.getDisplayName();
    }

    /**
     * Aliases for the season fields, because a season and a month cover the same span of days.
     */
    public int dayOfMonth() {
        return this.dayOfSeason;
    }

    public int weekOfMonth() {
        return this.weekOfSeason;
    }

    /**
     * Counts from 0, unlike dayOfMonth, and matches the monthIndex argument of toAbsoluteDayIndex.
     */
    public int monthIndex() {
        return this.season.ordinal();
    }

    public int weekdayIndex() {
        return this.weekday.ordinal();
    }
}
