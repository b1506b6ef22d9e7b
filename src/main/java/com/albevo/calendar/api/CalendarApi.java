/*
 * Shared identifiers: the mod id, used as the default chronicle source, and the display name used
 * in log lines.
 */
package com.albevo.calendar.api;

public final class CalendarApi {
    public static final String MOD_ID = "gooeyscalendar";
    public static final String MOD_NAME = "Gooey's Calendar Core";

    private CalendarApi() {
    }
}
