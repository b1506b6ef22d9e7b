package com.albevo.calendar.calendar;

/**
 * The days of the week; ordinal order is calendar order, and the count sets DAYS_PER_WEEK, so
 * adding or reordering shifts every existing weekday.
 */
public enum CalendarWeekday {
    DAWNDAY("Dawnday"),
    TILLDAY("Tillday"),
    MIDWEEK("Midweek"),
    FORGEDAY("Forgeday"),
    MARKETDAY("Marketday"),
    HEARTHDAY("Hearthday"),
    RESTDAY("Restday");

    private final String displayName;

    CalendarWeekday(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The first three letters, for the board's week header.
     */
    public String getShortDisplayName() {
        // Every display name needs at least three characters or substring throws; MARKETDAY gives
        // "Mar".
        return displayName.substring(0, 3);
    }
}
