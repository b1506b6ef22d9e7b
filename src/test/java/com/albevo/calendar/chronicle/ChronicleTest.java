/*
 * Tests the chronicle's cap of 64 entries, both when entries are added and when a saved list is
 * loaded. It also tests how an entry tag saved without source ids is read, and how recording
 * normalises source and event ids. Entry lists run oldest first.
 */
package com.albevo.calendar.chronicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albevo.calendar.calendar.WorldDateResolver;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChronicleTest {
    @TempDir
    Path worldDir;

    private static ChronicleEntry entry(long day) {
        return new ChronicleEntry(day, "gooeyscalendar", "gooeyscalendar:test", "Entry " + day, "", day);
    }

    @Test
    void onlyTheNewest64EntriesAreKeptOnAdd() {
        ChronicleSavedData data = new ChronicleSavedData();
        for (int day = 1; day <= 70; day++) {
            data.addEntry(entry(day));
        }
        assertEquals(64, data.getRecentEntries().size());
        // Seventy entries are added and the 6 oldest are dropped, so day 7 is the first one kept.
        assertEquals(7, data.getRecentEntries().get(0).dayIndex());
        assertEquals(70, data.getLatestEntry().dayIndex());
        assertEquals(25, data.getRecentEntries(25).size());
    }

    @Test
    void onlyTheNewest64EntriesAreKeptOnLoad() {
        ListTag list = new ListTag();
        for (int day = 1; day <= 70; day++) {
            list.add(entry(day).save());
        }
        // This tag has only "DayIndex" and "Title" keys and is appended last, so it becomes the
        // newest entry.
        CompoundTag oldEntry = new CompoundTag();
        oldEntry.m_128356_("DayIndex", 0);
        oldEntry.m_128359_("Title", "Before source ids");
        list.add(oldEntry);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Entries", list);

        ChronicleSavedData data = ChronicleSavedData.load(tag);
        assertEquals(64, data.getRecentEntries().size());
        // The list holds 71 tags, and the 7 oldest are dropped, so day 8 comes first.
        assertEquals(8, data.getRecentEntries().get(0).dayIndex());
        ChronicleEntry latest = data.getLatestEntry();
        assertEquals("gooeyscalendar", latest.sourceModId());
        // The old tag's missing source reads as "gooeyscalendar", and its day 0 reads as 1.
        assertEquals(1, latest.dayIndex());
        // A round trip through m_7176_ and load must give back the same 64 entries.
        assertEquals(data.getRecentEntries(), ChronicleSavedData.load(data.m_7176_(new CompoundTag())).getRecentEntries());
    }

    @Test
    void eventAndSourceIdsAreNormalised() throws Exception {
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        ServerLevel overworld = server.m_129783_();
        // Surrounding spaces and capitals are removed from both ids, and a null detail is stored
        // as "".
        ChronicleService.record(overworld, WorldDateResolver.resolve(1), " MyMod ", " Stall_Opened ", "a", null);
        ChronicleService.record(overworld, WorldDateResolver.resolve(1), "mymod", "  ", "b", "x");
        ChronicleService.record(overworld, WorldDateResolver.resolve(1), "mymod", "Other:Thing", "c", "x");
        ChronicleService.record(overworld, WorldDateResolver.resolve(1), null, "fair", "d", "x");
        ChronicleService.record(overworld, WorldDateResolver.resolve(1), "manual_note", "e", "x");

        var entries = ChronicleSavedDataAccess.get(overworld).getRecentEntries();
        assertEquals("mymod", entries.get(0).sourceModId());
        assertEquals("", entries.get(0).detail());
        assertEquals(
                java.util.List.of("mymod:stall_opened", "mymod:unknown_event", "other:thing", "gooeyscalendar:fair", "gooeyscalendar:manual_note"),
                entries.stream().map(ChronicleEntry::eventId).toList());
    }
}
