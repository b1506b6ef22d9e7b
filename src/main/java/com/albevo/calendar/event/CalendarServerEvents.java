/*
 * Drives the calendar from server events. At server start it resolves the current date, stores
 * that day index as the last resolved day, loads the chronicle data and logs the date. After that,
 * at the end of every twentieth server tick, it resolves the date again, and when the stored day
 * index changes it logs the change and records a DAY_STARTED chronicle entry. The last resolved
 * day held in CalendarSavedData is the shared state that decides when a new day gets recorded.
 */
package com.albevo.calendar.event;

import com.albevo.calendar.GooeysCalendarMod;
import com.albevo.calendar.api.CalendarApi;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEventIds;
import com.albevo.calendar.chronicle.ChronicleSavedDataAccess;
import com.albevo.calendar.chronicle.ChronicleService;
import com.albevo.calendar.data.CalendarSavedData;
import com.albevo.calendar.data.CalendarSavedDataAccess;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = GooeysCalendarMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CalendarServerEvents {
    /**
     * A day change is therefore noticed up to 19 ticks after it happens.
     */
    private static final int DAY_CHECK_INTERVAL_TICKS = 20;

    private CalendarServerEvents() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return;
        }

        CalendarSavedData data = CalendarSavedDataAccess.get(overworld);
        WorldDate date = WorldDateResolver.resolve(overworld);
        // Overwriting the stored day here without recording an entry means days that passed while
        // the server was stopped produce no DAY_STARTED entry, and the first tick check afterwards
        // sees no change.
        data.setLastResolvedDay(date.absoluteDayIndex());

        // Load the chronicle data up front so it exists before any entry is recorded.
        ChronicleSavedDataAccess.get(overworld);

        GooeysCalendarMod.LOGGER.info(
                "{} date system online. Current date: {} ({}, Year {}).",
                CalendarApi.MOD_NAME,
                date.getDisplayDayLabel(),
                date.getDisplaySeasonLabel(),
                date.year()
        );
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipping every phase other than END makes the check run once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        // Runs only on multiples of 20 in the server's tick counter: ticks 20, 40 and 60 go on,
        // while 21 through 39 return early.
        if (server.m_129921_() % DAY_CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return;
        }

        CalendarSavedData data = CalendarSavedDataAccess.get(overworld);
        WorldDate currentDate = WorldDateResolver.resolve(overworld);

        // setLastResolvedDay returns true on any difference, so a day index that moves backwards,
        // say from 12 to 10, also records a "New Day" entry.
        if (data.setLastResolvedDay(currentDate.absoluteDayIndex())) {
            GooeysCalendarMod.LOGGER.debug(
                    "Calendar day advanced to {} ({}, {}).",
                    currentDate.getDisplayDayLabel(),
                    currentDate.getDisplayWeekdayLabel(),
                    currentDate.getDisplaySeasonLabel()
            );

            ChronicleService.record(
                    overworld,
                    currentDate,
                    ChronicleEventIds.DAY_STARTED,
                    "New Day",
                    currentDate.getDisplayWeekdayLabel() + " • " + currentDate.getDisplaySeasonLabel()
            );
        }
    }
}
