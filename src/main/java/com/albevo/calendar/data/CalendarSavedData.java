/*
 * Persists the calendar's per-world state as one saved-data record: a schema version, an epoch
 * offset in days and the last day index the calendar resolved. load builds a new instance from a
 * tag and uses defaults for missing keys, and m_7176_ writes all three values back into a tag. The
 * two setters change a value and call the inherited m_77762_ only when the value actually differs,
 * returning whether it did.
 */
package com.albevo.calendar.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class CalendarSavedData extends SavedData {
    /**
     * Storage key that CalendarSavedDataAccess uses to find this record.
     */
    public static final String DATA_NAME = "gooeys_calendar_core";

    private static final String TAG_SCHEMA_VERSION = "SchemaVersion";
    private static final String TAG_EPOCH_OFFSET_DAYS = "EpochOffsetDays";
    private static final String TAG_LAST_RESOLVED_DAY = "LastResolvedDay";
    private static final int CURRENT_SCHEMA_VERSION = 1;

    private int schemaVersion = CURRENT_SCHEMA_VERSION;
    private long epochOffsetDays = 0L;
    /**
     * Kept at 1 or above by both load and setLastResolvedDay.
     */
    private long lastResolvedDay = 1L;

    public static CalendarSavedData load(CompoundTag tag) {
        CalendarSavedData data = new CalendarSavedData();
        // Missing keys fall back to the field defaults, so an empty tag loads as version 1, offset
        // 0 and last day 1.
        data.schemaVersion = tag.m_128441_(TAG_SCHEMA_VERSION) ? tag.m_128451_(TAG_SCHEMA_VERSION) : CURRENT_SCHEMA_VERSION;
        data.epochOffsetDays = tag.m_128441_(TAG_EPOCH_OFFSET_DAYS) ? tag.m_128454_(TAG_EPOCH_OFFSET_DAYS) : 0L;
        // Stored values below 1 are raised to 1, so a stored 0 or -5 loads as 1.
        data.lastResolvedDay = tag.m_128441_(TAG_LAST_RESOLVED_DAY) ? Math.max(1L, tag.m_128454_(TAG_LAST_RESOLVED_DAY)) : 1L;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_SCHEMA_VERSION, schemaVersion);
        tag.m_128356_(TAG_EPOCH_OFFSET_DAYS, epochOffsetDays);
        tag.m_128356_(TAG_LAST_RESOLVED_DAY, lastResolvedDay);
        return tag;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public long getEpochOffsetDays() {
        return epochOffsetDays;
    }

    public long getLastResolvedDay() {
        return lastResolvedDay;
    }

    public boolean setEpochOffsetDays(long epochOffsetDays) {
        if (this.epochOffsetDays == epochOffsetDays) {
            return false;
        }

        this.epochOffsetDays = epochOffsetDays;
        this.m_77762_();
        return true;
    }

    public boolean setLastResolvedDay(long lastResolvedDay) {
        // Clamping happens before the comparison, so setting 0 while already holding 1 counts as
        // no change and returns false.
        long normalized = Math.max(1L, lastResolvedDay);
        if (this.lastResolvedDay == normalized) {
            return false;
        }

        this.lastResolvedDay = normalized;
        this.m_77762_();
        return true;
    }
}
