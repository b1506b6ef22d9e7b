/*
 * Namespaced event ids for events the calendar records itself. They already contain a colon, so
 * ChronicleService keeps them as they are.
 */
package com.albevo.calendar.chronicle;

public final class ChronicleEventIds {
    public static final String DAY_STARTED = "gooeyscalendar:day_started";
    public static final String ENDER_DRAGON_SLAIN = "gooeyscalendar:ender_dragon_slain";
    public static final String WITHER_SLAIN = "gooeyscalendar:wither_slain";

    private ChronicleEventIds() {
    }
}
