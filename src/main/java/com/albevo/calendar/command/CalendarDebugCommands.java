/*
 * Registers a server command tree under "gooeyscalendar" for inspecting the calendar and
 * chronicle: "today" prints the resolved world date, "chronicle latest" prints the newest entry,
 * and "chronicle recent [count]" prints several recent entries. Every branch first looks up the
 * overworld from the command source's server and, if it is absent, sends a failure message and
 * returns 0. Entry lines from both chronicle branches go through formatEntry, so they share one
 * line format. The command only reads, through WorldDateResolver and CalendarChronicleApi, and
 * stores nothing itself.
 */
package com.albevo.calendar.command;

import com.albevo.calendar.GooeysCalendarMod;
import com.albevo.calendar.api.CalendarChronicleApi;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEntry;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the Forge bus, so the static onRegisterCommands handler is picked up without being
 * registered by hand.
 */
@Mod.EventBusSubscriber(modid = GooeysCalendarMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CalendarDebugCommands {
    private CalendarDebugCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires predicate with level 2 sits on the root literal, so every subcommand below
        // it is gated by that same check.
        event.getDispatcher().register(
                Commands.m_82127_("gooeyscalendar")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("today")
                                .executes(context -> {
                                    // The overworld is looked up on each run from the live command
                                    // source, not captured when the tree is registered.
                                    ServerLevel overworld = context.getSource().m_81377_().m_129880_(Level.f_46428_);
                                    if (overworld == null) {
                                        context.getSource().m_81352_(Component.m_237113_("Overworld not found."));
                                        return 0;
                                    }

                                    WorldDate date = WorldDateResolver.resolve(overworld);
                                    // The reply is given as a supplier with false as the second
                                    // argument; for day 14 the text reads "Day 14 | <season> |
                                    // <weekday> | Year <year>".
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Day " + date.absoluteDayIndex()
                                                    + " | " + date.getDisplaySeasonLabel()
                                                    + " | " + date.getDisplayWeekdayLabel()
                                                    + " | Year " + date.year()
                                    ), false);
                                    // Returning 1 reports one success to Brigadier.
                                    return 1;
                                }))
                        .then(Commands.m_82127_("chronicle")
                                .then(Commands.m_82127_("latest")
                                        .executes(context -> {
                                            ServerLevel overworld = context.getSource().m_81377_().m_129880_(Level.f_46428_);
                                            if (overworld == null) {
                                                context.getSource().m_81352_(Component.m_237113_("Overworld not found."));
                                                return 0;
                                            }

                                            // A null result means the chronicle holds no entries,
                                            // which is answered as a success (1), not as a
                                            // failure.
                                            var latest = CalendarChronicleApi.getLatestEntry(overworld);
                                            if (latest == null) {
                                                context.getSource().m_288197_(() -> Component.m_237113_("Chronicle is empty."), false);
                                                return 1;
                                            }

                                            // latest is effectively final, so the deferred
                                            // supplier can capture it and format it only when the
                                            // message is built.
                                            context.getSource().m_288197_(() -> Component.m_237113_(formatEntry(latest)), false);
                                            return 1;
                                        }))
                                .then(Commands.m_82127_("recent")
                                        .executes(context -> sendRecentEntries(context.getSource().m_81377_().m_129880_(Level.f_46428_), 5, context.getSource()))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 20))
                                                .executes(context -> sendRecentEntries(
                                                        context.getSource().m_81377_().m_129880_(Level.f_46428_),
                                                        IntegerArgumentType.getInteger(context, "count"),
                                                        context.getSource()
                                                )))))
        );
    }

    /**
     * Shared by both "recent" forms: the bare form passes 5, and the form with an argument passes
     * a count that Brigadier has already limited to 1 through 20. It sends a header line, then one
     * "- " line per entry, and returns the entry count as the command result, so 3 entries give 3.
     * An empty list gives the "Chronicle is empty." reply and 1, and a missing overworld gives 0.
     */
    private static int sendRecentEntries(ServerLevel overworld, int maxCount, CommandSourceStack source) {
        if (overworld == null) {
            source.m_81352_(Component.m_237113_("Overworld not found."));
            return 0;
        }

        List<ChronicleEntry> entries = CalendarChronicleApi.getRecentEntries(overworld, maxCount);
        if (entries.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("Chronicle is empty."), false);
            return 1;
        }

        source.m_288197_(() -> Component.m_237113_("Recent chronicle entries:"), false);
        // Each loop iteration binds a fresh effectively final entry, so every deferred supplier
        // formats its own entry and not the last one.
        for (ChronicleEntry entry : entries) {
            source.m_288197_(() -> Component.m_237113_("- " + formatEntry(entry)), false);
        }
        return entries.size();
    }

    /**
     * Builds one display line, e.g. day 12, title "New Day", event id X, source mod Y and no
     * detail gives "Day 12 | New Day [X] from Y".
     */
    private static String formatEntry(ChronicleEntry entry) {
        // Null and blank details both collapse to an empty suffix, so no trailing " | " is left
        // dangling.
        String detailPart = entry.detail() == null || entry.detail().isBlank() ? "" : " | " + entry.detail();
        return "Day " + entry.dayIndex()
                + " | " + entry.title()
                + " [" + entry.eventId() + "]"
                + " from " + entry.sourceModId()
                + detailPart;
    }
}
