/*
 * Checks the server side through the same launcher. It covers the date announced at startup, the
 * New Day entry when the resolved day changes, which deaths are recorded, command replies and
 * their permission rule, and persistence across two runs on one directory. Day time maps to days
 * in steps of 24000: 24000 is Day 2 and 48000 is Day 3.
 */
package com.albevo.calendar;

import static com.albevo.calendar.Launcher.after;
import static com.albevo.calendar.Launcher.count;
import static com.albevo.calendar.Launcher.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server-side jobs, each played through the launcher.
 */
class ServerJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void modLoadsAndDateSystemComesOnline() throws Exception {
        // One tick is enough for the load messages and the startup date line to appear.
        String output = play(gameDir, "tick 1");
        assertTrue(output.contains("Gooey's Calendar Core loaded."), output);
        assertTrue(output.contains("Gooey's Calendar Core common setup complete."), output);
        assertTrue(output.contains("date system online. Current date: Day 1 (Hearthwake, Year 1)."), output);
    }

    @Test
    void newDayIsChronicledOncePerChange() throws Exception {
        // Several ticks after the change must still log New Day only once. Day 1 at startup gets
        // no entry, since the list holds only the Day 2 one.
        String output = play(gameDir, "tick 40", "time set 24000", "tick 20", "tick 60", "/gooeyscalendar chronicle recent");
        assertEquals(1, count(output, "Chronicle recorded: New Day"), output);
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 2 | New Day [gooeyscalendar:day_started] from gooeyscalendar | Tillday • Hearthwake"),
                after(output, "/gooeyscalendar chronicle recent"));
    }

    @Test
    void bossKillsAreChronicledAndOtherDeathsAreNot() throws Exception {
        // Only the dragon and the wither are recorded. A zombie killed by a player and a villager
        // are not.
        String output = play(gameDir, "kill ender_dragon by Steve", "kill wither", "kill zombie by Steve", "kill villager",
                "/gooeyscalendar chronicle recent");
        // Entries are listed oldest first, and a kill with no "by" part reads "Cause unknown".
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 1 | Ender Dragon Slain [gooeyscalendar:ender_dragon_slain] from gooeyscalendar | By Steve",
                "[CHAT] - Day 1 | Wither Slain [gooeyscalendar:wither_slain] from gooeyscalendar | Cause unknown"),
                after(output, "/gooeyscalendar chronicle recent"));
    }

    @Test
    void commandsAnswerAndNeedPermissionTwo() throws Exception {
        // With its trailing space, this line's echo differs from the bare command. after() on the
        // bare command therefore finds only the reply given before any kill.
        String output = play(gameDir, "time set 48000",
                "/gooeyscalendar chronicle latest",
                "/gooeyscalendar today",
                "kill wither by Alex", "kill ender_dragon",
                "/gooeyscalendar chronicle latest ",
                "/gooeyscalendar chronicle recent 1",
                "op 1",
                "/gooeyscalendar chronicle recent",
                "op 2",
                "/gooeyscalendar chronicle recent 20");
        assertEquals(List.of("[CHAT] Chronicle is empty."), after(output, "/gooeyscalendar chronicle latest"));
        // Day 3 falls on Midweek, the third weekday.
        assertEquals(List.of("[CHAT] Day 3 | Hearthwake | Midweek | Year 1"), after(output, "/gooeyscalendar today"));
        // A count of 1 returns only the newest entry, the dragon.
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 3 | Ender Dragon Slain [gooeyscalendar:ender_dragon_slain] from gooeyscalendar | Cause unknown"),
                after(output, "/gooeyscalendar chronicle recent 1"));
        // Only the bare "recent" line is matched here, and it is sent after "op 1"; at that level
        // the command is not recognised.
        assertEquals(List.of("[CHAT] Unknown or incomplete command, see below for error", "[CHAT] ...yscalendar<--[HERE]"),
                after(output, "/gooeyscalendar chronicle recent"));
        // After "op 2", the header plus both kills gives 3 lines, since a limit of 20 is above the
        // two entries.
        assertEquals(3, after(output, "/gooeyscalendar chronicle recent 20").size(), output);
    }

    @Test
    void savedStateAndChronicleSurviveARestart() throws Exception {
        // The first run saves day 3, its New Day entry and a wither kill into gameDir.
        play(gameDir, "time set 48000", "tick 20", "kill wither by Alex");
        String output = play(gameDir, "/gooeyscalendar today", "tick 40", "/gooeyscalendar chronicle recent");
        assertTrue(output.contains("Current date: Day 3 (Hearthwake, Year 1)."), output);
        assertEquals(List.of("[CHAT] Day 3 | Hearthwake | Midweek | Year 1"), after(output, "/gooeyscalendar today"));
        // The loaded day equals the saved one, so the ticks in the second run record nothing new.
        assertEquals(0, count(output, "Chronicle recorded"), output);
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 3 | New Day [gooeyscalendar:day_started] from gooeyscalendar | Midweek • Hearthwake",
                "[CHAT] - Day 3 | Wither Slain [gooeyscalendar:wither_slain] from gooeyscalendar | By Alex"),
                after(output, "/gooeyscalendar chronicle recent"));
    }

    @Test
    void aDayMovingBackwardsIsANewDayToo() throws Exception {
        // Moving from day 3 back to day 1 is also a change of day, and it is recorded too.
        String output = play(gameDir, "time set 48000", "tick 20", "time set 100", "tick 20", "/gooeyscalendar chronicle recent");
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 3 | New Day [gooeyscalendar:day_started] from gooeyscalendar | Midweek • Hearthwake",
                "[CHAT] - Day 1 | New Day [gooeyscalendar:day_started] from gooeyscalendar | Dawnday • Hearthwake"),
                after(output, "/gooeyscalendar chronicle recent"));
    }
}
