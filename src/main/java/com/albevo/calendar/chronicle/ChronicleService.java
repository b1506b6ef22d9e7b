/*
 * Records a chronicle entry: it normalizes the source and event ids, stores the entry in the
 * overworld's saved data, posts a CalendarChroniclePostedEvent on the Forge bus and logs the
 * result. The caller supplies the date, so the day index comes from the WorldDate it resolved.
 */
package com.albevo.calendar.chronicle;

import com.albevo.calendar.GooeysCalendarMod;
import com.albevo.calendar.api.CalendarApi;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.event.CalendarChroniclePostedEvent;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;

public final class ChronicleService {
    private ChronicleService() {
    }

    /**
     * Overload for the calendar's own events, with this mod as the source.
     */
    public static void record(ServerLevel overworld, WorldDate currentDate, String eventId, String title, @Nullable String detail) {
        record(overworld, currentDate, CalendarApi.MOD_ID, eventId, title, detail);
    }

    public static void record(
            ServerLevel overworld,
            WorldDate currentDate,
            String sourceModId,
            String eventId,
            String title,
            @Nullable String detail
    ) {
        ChronicleSavedData chronicle = ChronicleSavedDataAccess.get(overworld);
        // The stored detail is never null, and the game time is read from the same level the
        // chronicle belongs to.
        ChronicleEntry entry = new ChronicleEntry(
                currentDate.absoluteDayIndex(),
                normalizeSourceModId(sourceModId),
                normalizeEventId(sourceModId, eventId),
                title,
                detail == null ? "" : detail,
                overworld.m_46467_()
        );

        // The entry is stored before the event is posted, so listeners that query the chronicle
        // already find it.
        chronicle.addEntry(entry);
        MinecraftForge.EVENT_BUS.post(new CalendarChroniclePostedEvent(overworld, entry));
        // A blank detail is dropped from the log line only; the entry still keeps it as given.
        if (detail != null && !detail.isBlank()) {
            GooeysCalendarMod.LOGGER.info("Chronicle recorded: {} [{}] from {} on day {} ({})",
                    title,
                    entry.eventId(),
                    entry.sourceModId(),
                    currentDate.absoluteDayIndex(),
                    detail
            );
        } else {
            GooeysCalendarMod.LOGGER.info("Chronicle recorded: {} [{}] from {} on day {}.",
                    title,
                    entry.eventId(),
                    entry.sourceModId(),
                    currentDate.absoluteDayIndex()
            );
        }
    }

    /**
     * A null or blank source becomes this mod's id; anything else is trimmed and lower-cased, so "
     * MyMod " becomes "mymod".
     */
    private static String normalizeSourceModId(@Nullable String sourceModId) {
        if (sourceModId == null || sourceModId.isBlank()) {
            return CalendarApi.MOD_ID;
        }

        return sourceModId.trim().toLowerCase();
    }

    // Event ids without a namespace get the source mod id as prefix
    private static String normalizeEventId(@Nullable String sourceModId, String eventId) {
        // A null or blank id becomes "unknown_event". Source " MyMod " with event "Stall_Opened"
        // gives "mymod:stall_opened", while "other:thing" is only lower-cased, whatever the
        // source.
        String cleanEventId = eventId == null || eventId.isBlank() ? "unknown_event" : eventId.trim().toLowerCase();
        if (cleanEventId.contains(":")) {
            return cleanEventId;
        }

        return normalizeSourceModId(sourceModId) + ":" + cleanEventId;
    }
}
