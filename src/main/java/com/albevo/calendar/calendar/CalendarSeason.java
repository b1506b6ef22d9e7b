/*
 * The twelve months of the calendar, three in each of the four season groups, Spring to Winter. A
 * constant's declaration order is its month index, which the resolver uses to index values() and
 * which WorldDate.monthIndex returns.
 */
package com.albevo.calendar.calendar;

/**
 * Reordering or adding constants changes MONTHS_PER_YEAR and which month each stored day index
 * falls in.
 */
public enum CalendarSeason {
    HEARTHWAKE("Hearthwake", "Spring"),
    BLOOMTIDE("Bloomtide", "Spring"),
    RAINMERE("Rainmere", "Spring"),

    SUNCREST("Suncrest", "Summer"),
    HIGHMORROW("Highmorrow", "Summer"),
    EMBERFIELD("Emberfield", "Summer"),

    HARVESTFALL("Harvestfall", "Autumn"),
    AMBERWANE("Amberwane", "Autumn"),
    DUSKMERE("Duskmere", "Autumn"),

    FROSTWANE("Frostwane", "Winter"),
    LONGNIGHT("Longnight", "Winter"),
    SNOWREST("Snowrest", "Winter");

    private final String displayName;
    private final String seasonGroup;

    CalendarSeason(String displayName, String seasonGroup) {
        this.displayName = displayName;
        this.seasonGroup = seasonGroup;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSeasonGroup() {
        return seasonGroup;
    }

    /**
     * The week number is ignored, so every week of a month shows the month's name.
     */
    public String getPhaseDisplayName(int ignoredWeekOfSeason) {
        return this.displayName;
    }
}
