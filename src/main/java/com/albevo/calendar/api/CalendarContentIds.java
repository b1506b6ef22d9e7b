/*
 * Namespaced identifiers for the base calendar and the base chronicle content, each prefixed with
 * the mod id.
 */
package com.albevo.calendar.api;

public final class CalendarContentIds {
    public static final String BASE_CALENDAR = "gooeyscalendar:base_calendar";
    public static final String BASE_CHRONICLE = "gooeyscalendar:base_chronicle";

    private CalendarContentIds() {
    }
}
