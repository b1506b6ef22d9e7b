/*
 * Uses the public chronicle and date API as a second mod would. It loads the mods, starts a server
 * on a temporary world, and listens for post events on the Forge bus. It then publishes two
 * example entries, on days 1 and 31, and checks each query against those same two entries. The
 * date service is checked on the same server.
 */
package com.albevo.calendar.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevo.calendar.calendar.CalendarSeason;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.chronicle.ChronicleEntry;
import com.albevo.calendar.event.CalendarChroniclePostedEvent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Another mod's use of the API, with the mod loaded and a server started as the game does.
 */
class CalendarApiTest {
    @TempDir
    Path worldDir;

    @Test
    void anotherModPublishesReadsAndHearsChronicleEntries() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER).finishLoading();
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        ServerLevel overworld = server.m_129783_();
        List<ChronicleEntry> heard = new ArrayList<>();
        // The listener is registered before publishing so that both posts are heard; the heard
        // entries must equal the recent list in order.
        MinecraftForge.EVENT_BUS.addListener((CalendarChroniclePostedEvent event) -> heard.add(event.getEntry()));

        assertNull(CalendarChronicleApi.getLatestEntry(overworld));
        CalendarChronicleApiExamples.publishStallOpenedExample(overworld);
        // Thirty days of day time moves to day 31, which is day 3 of Bloomtide.
        overworld.setDayTime(24000L * 30);
        CalendarChronicleApiExamples.publishMarketDayExample(overworld);

        List<ChronicleEntry> recent = CalendarChronicleApi.getRecentEntries(overworld);
        assertEquals(List.of("gooeystaverntycoon:stall_opened", "gooeystaverntycoon:market_day_started"),
                recent.stream().map(ChronicleEntry::eventId).toList());
        assertEquals(recent, heard);
        assertEquals("Market Day Began", CalendarChronicleApi.getLatestEntry(overworld).title());
        assertEquals(List.of(recent.get(1)), CalendarChronicleApi.getRecentEntries(overworld, 1));
        assertEquals(List.of(recent.get(0)), CalendarChronicleApi.getEntriesForDay(overworld, 1));
        // The bounds are given high first, 31 then 1, and still return both entries.
        assertEquals(recent, CalendarChronicleApi.getEntriesBetween(overworld, 31, 1));
        // In year 1, month index 0 covers days 1 to 28, and index 1 holds day 31.
        assertEquals(List.of(recent.get(0)), CalendarChronicleApi.getEntriesForMonth(overworld, 1, 0));
        assertEquals(List.of(recent.get(1)), CalendarChronicleApi.getEntriesForMonth(overworld, 1, 1));

        WorldDate date = CalendarDateService.tryResolve(server).orElseThrow();
        assertEquals(31, date.absoluteDayIndex());
        assertEquals(CalendarSeason.BLOOMTIDE, date.season());
        assertEquals(3, date.dayOfMonth());
        assertTrue(CalendarDateService.tryResolve(null).isEmpty());
        // Neither setDayTime nor tryResolve moved the saved last resolved day off 1.
        assertEquals(1, CalendarDateService.getSavedData(overworld).getLastResolvedDay());
    }
}
