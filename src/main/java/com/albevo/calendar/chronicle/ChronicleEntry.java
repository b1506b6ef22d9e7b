/*
 * One chronicle record, and its conversion to and from an NBT compound under fixed tag keys.
 * Loading repairs records that lack a source mod id or have a day index below 1, so every loaded
 * entry carries a usable source and day.
 */
package com.albevo.calendar.chronicle;

import com.albevo.calendar.api.CalendarApi;

import net.minecraft.nbt.CompoundTag;

/**
 * The dayIndex is the calendar day from WorldDateResolver; gameTime is the level's game time when
 * the entry was recorded.
 */
public record ChronicleEntry(long dayIndex, String sourceModId, String eventId, String title, String detail, long gameTime) {
    private static final String TAG_DAY_INDEX = "DayIndex";
    private static final String TAG_SOURCE_MOD_ID = "SourceModId";
    private static final String TAG_EVENT_ID = "EventId";
    private static final String TAG_TITLE = "Title";
    private static final String TAG_DETAIL = "Detail";
    private static final String TAG_GAME_TIME = "GameTime";

    /**
     * All fields are written as strings or longs; ChronicleService swaps a null detail for an
     * empty string before an entry reaches this method.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_(TAG_DAY_INDEX, this.dayIndex);
        tag.m_128359_(TAG_SOURCE_MOD_ID, this.sourceModId);
        tag.m_128359_(TAG_EVENT_ID, this.eventId);
        tag.m_128359_(TAG_TITLE, this.title);
        tag.m_128359_(TAG_DETAIL, this.detail);
        tag.m_128356_(TAG_GAME_TIME, this.gameTime);
        return tag;
    }

    public static ChronicleEntry load(CompoundTag tag) {
        // A compound without a source mod id is credited to this mod.
        String sourceModId = tag.m_128441_(TAG_SOURCE_MOD_ID)
                ? tag.m_128461_(TAG_SOURCE_MOD_ID)
                : CalendarApi.MOD_ID;

        // A day index below 1, including a missing one read as 0, is raised to 1 to match the
        // resolver's numbering.
        return new ChronicleEntry(
                Math.max(1L, tag.m_128454_(TAG_DAY_INDEX)),
                sourceModId,
                tag.m_128461_(TAG_EVENT_ID),
                tag.m_128461_(TAG_TITLE),
                tag.m_128461_(TAG_DETAIL),
                tag.m_128454_(TAG_GAME_TIME)
        );
    }
}
