/*
 * Public entry points for other mods to write to and read from the world's chronicle. Publishing
 * takes today's date from the given level's day time and passes it to ChronicleService, which
 * normalizes ids, stores the entry and posts an event. Reads go straight to the ChronicleSavedData
 * fetched or created in that level's data storage. Every method expects the overworld, so that all
 * callers share one chronicle.
 */
package com.albevo.calendar.api;

import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEntry;
import com.albevo.calendar.chronicle.ChronicleSavedDataAccess;
import com.albevo.calendar.chronicle.ChronicleService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

public final class CalendarChronicleApi {
    private CalendarChronicleApi() {
    }

    /**
     * The entry is dated from the level's current day time, so callers cannot backdate an entry. A
     * null detail is stored as an empty string.
     */
    public static void publish(ServerLevel overworld, String sourceModId, String eventId, String title, @Nullable String detail) {
        ChronicleService.record(
                overworld,
                WorldDateResolver.resolve(overworld),
                sourceModId,
                eventId,
                title,
                detail
        );
    }

    public static void publish(ServerLevel overworld, ChroniclePublishRequest request) {
        publish(overworld, request.sourceModId(), request.eventId(), request.title(), request.detail());
    }

    /**
     * Returns a read-only view over the stored list, oldest first. It shows entries added later,
     * and it holds at most the saved data's cap of 64.
     */
    public static List<ChronicleEntry> getRecentEntries(ServerLevel overworld) {
        return ChronicleSavedDataAccess.get(overworld).getRecentEntries();
    }

    /**
     * Returns a copied snapshot of the newest maxCount entries, oldest first. A zero or negative
     * count gives an empty list.
     */
    public static List<ChronicleEntry> getRecentEntries(ServerLevel overworld, int maxCount) {
        return ChronicleSavedDataAccess.get(overworld).getRecentEntries(maxCount);
    }

    /**
     * Null when nothing has been recorded yet.
     */
    @Nullable
    public static ChronicleEntry getLatestEntry(ServerLevel overworld) {
        return ChronicleSavedDataAccess.get(overworld).getLatestEntry();
    }

    public static List<ChronicleEntry> getEntriesForDay(ServerLevel overworld, long absoluteDay) {
        return ChronicleSavedDataAccess.get(overworld).getEntriesForDay(absoluteDay);
    }

    /**
     * Both bounds are inclusive and may be given in either order.
     */
    public static List<ChronicleEntry> getEntriesBetween(ServerLevel overworld, long startAbsoluteDay, long endAbsoluteDay) {
        return ChronicleSavedDataAccess.get(overworld).getEntriesBetween(startAbsoluteDay, endAbsoluteDay);
    }

    /**
     * Out-of-range month or year values are clamped by toAbsoluteDayIndex rather than rejected.
     * With 28-day months, year 2 month 1 covers days 365 to 392.
     */
    public static List<ChronicleEntry> getEntriesForMonth(ServerLevel overworld, int year, int monthIndex) {
        long monthStart = WorldDateResolver.toAbsoluteDayIndex(year, monthIndex, 1);
        long monthEnd = WorldDateResolver.toAbsoluteDayIndex(year, monthIndex, WorldDateResolver.DAYS_PER_MONTH);
        return getEntriesBetween(overworld, monthStart, monthEnd);
    }
}
