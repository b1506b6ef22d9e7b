/*
 * World saved data holding the chronicle as a capped list in insertion order, oldest first. New
 * entries are appended, and once the count passes MAX_ENTRIES the oldest are dropped both when
 * adding and when loading. The query methods scan the list linearly and return read-only lists
 * that keep that order. Writing an entry marks the data dirty so that the game's storage persists
 * it.
 */
package com.albevo.calendar.chronicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class ChronicleSavedData extends SavedData {
    /**
     * Key under which the level's data storage keeps this data.
     */
    public static final String DATA_NAME = "gooeys_calendar_chronicle";

    private static final String TAG_SCHEMA_VERSION = "SchemaVersion";
    private static final String TAG_ENTRIES = "Entries";

    /**
     * The loaded version is only carried through and written back; a tag without one is treated as
     * current.
     */
    private static final int CURRENT_SCHEMA_VERSION = 2;
    /**
     * Limits the list length; older entries are discarded, not archived.
     */
    private static final int MAX_ENTRIES = 64;

    private int schemaVersion = CURRENT_SCHEMA_VERSION;
    /**
     * Ordered oldest first, so index 0 is always the entry to evict.
     */
    private final List<ChronicleEntry> entries = new ArrayList<>();

    public static ChronicleSavedData load(CompoundTag tag) {
        ChronicleSavedData data = new ChronicleSavedData();
        data.schemaVersion = tag.m_128441_(TAG_SCHEMA_VERSION) ? tag.m_128451_(TAG_SCHEMA_VERSION) : CURRENT_SCHEMA_VERSION;

        // NBT type 10 asks for a list of compound tags, one per entry.
        ListTag listTag = tag.m_128437_(TAG_ENTRIES, 10);
        for (int i = 0; i < listTag.size(); i++) {
            data.entries.add(ChronicleEntry.load(listTag.m_128728_(i)));
        }

        // Trims lists longer than the cap, keeping the newest entries: 70 stored entries lose the
        // first 6.
        if (data.entries.size() > MAX_ENTRIES) {
            int overflow = data.entries.size() - MAX_ENTRIES;
            data.entries.subList(0, overflow).clear();
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_SCHEMA_VERSION, this.schemaVersion);

        ListTag listTag = new ListTag();
        for (ChronicleEntry entry : this.entries) {
            listTag.add(entry.save());
        }

        tag.m_128365_(TAG_ENTRIES, listTag);
        return tag;
    }

    /**
     * The list can exceed the cap by at most one before this check, so removing a single entry is
     * enough to restore the limit.
     */
    public void addEntry(ChronicleEntry entry) {
        this.entries.add(entry);
        if (this.entries.size() > MAX_ENTRIES) {
            this.entries.remove(0);
        }
        // Without marking the data dirty, the new entry would not be written to disk.
        this.m_77762_();
    }

    /**
     * A read-only view over the live list, not a copy, so it changes as entries are added.
     */
    public List<ChronicleEntry> getRecentEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    /**
     * Copies the tail so that later additions do not show up: with 10 entries and maxCount 3, it
     * returns indices 7 to 9. A count larger than the list returns every entry.
     */
    public List<ChronicleEntry> getRecentEntries(int maxCount) {
        if (this.entries.isEmpty() || maxCount <= 0) {
            return List.of();
        }

        int fromIndex = Math.max(0, this.entries.size() - maxCount);
        return Collections.unmodifiableList(new ArrayList<>(this.entries.subList(fromIndex, this.entries.size())));
    }

    /**
     * Matches dayIndex exactly; entries dropped by the cap are never found.
     */
    public List<ChronicleEntry> getEntriesForDay(long absoluteDay) {
        if (this.entries.isEmpty()) {
            return List.of();
        }

        List<ChronicleEntry> matches = new ArrayList<>();
        for (ChronicleEntry entry : this.entries) {
            if (entry.dayIndex() == absoluteDay) {
                matches.add(entry);
            }
        }

        return Collections.unmodifiableList(matches);
    }

    /**
     * Swapping the bounds lets callers pass them in either order, and both ends are inclusive.
     */
    public List<ChronicleEntry> getEntriesBetween(long startAbsoluteDay, long endAbsoluteDay) {
        if (this.entries.isEmpty()) {
            return List.of();
        }

        long minDay = Math.min(startAbsoluteDay, endAbsoluteDay);
        long maxDay = Math.max(startAbsoluteDay, endAbsoluteDay);

        List<ChronicleEntry> matches = new ArrayList<>();
        for (ChronicleEntry entry : this.entries) {
            long entryDay = entry.dayIndex();
            if (entryDay >= minDay && entryDay <= maxDay) {
                matches.add(entry);
            }
        }

        return Collections.unmodifiableList(matches);
    }

    /**
     * The last element is the newest, because entries are only ever appended.
     */
    @Nullable
    public ChronicleEntry getLatestEntry() {
        if (this.entries.isEmpty()) {
            return null;
        }

        return this.entries.get(this.entries.size() - 1);
    }
}
