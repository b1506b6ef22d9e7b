/*
 * Drives the client end to end. Each test starts a fresh game process in its own temporary
 * directory, feeds it key, click, drag, scroll and command lines, and checks the text dumps
 * printed after each "screen" line. One test also checks a screenshot's pixels. Clicks use fixed
 * window coordinates that fit the layout in the class comment, so moving a widget changes which
 * control a click lands on. Kill lines and written notes create chronicle entries, and these feed
 * the counts and lists the screens show.
 */
package com.albevo.calendar;

import static com.albevo.calendar.Launcher.after;
import static com.albevo.calendar.Launcher.all;
import static com.albevo.calendar.Launcher.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's jobs, each played through the launcher in a 1280x720 window. At scale 100% the
 * board spans x 266-1014, y 131-589, with its side tabs at x 1018-1044.
 */
class ClientJobsTest {
    /**
     * The first line of each dump names the open screen class, or "none" when no screen is open.
     */
    private static final String BOARD = "Screen: com.albevo.calendar.client.CalendarScreen";
    private static final String DAY_LOG = "Screen: com.albevo.calendar.client.ChronicleDayScreen";
    private static final String COMPOSE = "Screen: com.albevo.calendar.client.ChronicleComposeScreen";
    private static final String NONE = "Screen: none";

    /**
     * JUnit gives each test a new directory, so settings files and world saves do not carry from
     * one test to the next.
     */
    @TempDir
    Path gameDir;

    private static boolean shows(List<String> screen, String... texts) {
        // Indentation is stripped before matching, and the texts must appear as consecutive lines
        // in the given order. For example, "1", "1", "OPEN" needs three lines in a row.
        return Collections.indexOfSubList(screen.stream().map(String::strip).toList(), List.of(texts)) >= 0;
    }

    @Test
    void keyKOpensTheBoardOnThisMonth() throws Exception {
        Path shot = gameDir.resolve("board.png");
        String output = play(gameDir, "kill wither by Alex", "key K", "screen", "screenshot " + shot);
        List<String> screen = after(output, "screen");
        assertEquals(BOARD, screen.get(0));
        // The entry recorded for the wither kill is what makes the count "1 notes this month".
        assertTrue(shows(screen, "Hearthwake", "Year 1"), output);
        assertTrue(shows(screen, "Spring ledger", "4-week board", "1 notes this month"), output);
        assertTrue(shows(screen, "1", "1", "OPEN", "2", "3"), output);
        assertTrue(shows(screen, "28", "TURN", "Dawnday, 1 Hearthwake, Year 1", "Today · Dawn · 1 note"), output);
        BufferedImage image = ImageIO.read(shot.toFile());
        assertEquals(1280, image.getWidth());
        // The alpha bits are masked off so only the colour is compared; x 284 lies just inside the
        // board's left edge at 266.
        assertEquals(0x6E98A2, image.getRGB(284, 320) & 0xFFFFFF, "today's cell is marked");
    }

    @Test
    void boardMovesBetweenMonthsSelectsDaysAndCloses() throws Exception {
        // The first click moves forward to Bloomtide, and the two clicks at 297 162 go back two
        // months. The next forward click plus the click at 430 320 select a day. The last four
        // groups close the board in four different ways.
        String output = play(gameDir, "key K",
                "click 943 162", "screen",
                "click 297 162", "click 297 162", "screen",
                "click 943 162", "click 430 320", "screen",
                "click 983 162", "screen",
                "key K", "key ESCAPE", "screen",
                "key K", "key E", "screen",
                "key K", "click 100 100", "screen");
        List<List<String>> screens = all(output, "screen");
        assertTrue(shows(screens.get(0), "Bloomtide", "Year 1"), output);
        // Two steps back from Bloomtide land on Snowrest of Year 1, and one step forward from
        // there gives Hearthwake of Year 2.
        assertTrue(shows(screens.get(1), "Snowrest", "Year 1"), output);
        assertTrue(shows(screens.get(2), "Hearthwake", "Year 2"), output);
        // Matched with its two-space indentation, not stripped as shows() does.
        assertTrue(screens.get(2).contains("  Tillday, 2 Hearthwake, Year 2"), output);
        // Dumps 3 to 6 follow the click at 983 162, ESCAPE, E, and a click outside the board at
        // 100 100; each must leave no screen open.
        for (int i = 3; i <= 6; i++) {
            assertEquals(List.of(NONE), screens.get(i), output);
        }
    }

    @Test
    void scaleAndPositionAreKeptInTheSettingsFile() throws Exception {
        String output = play(gameDir, "key K",
                "click 938 200", "screen",
                "key RIGHT_BRACKET", "key RIGHT_BRACKET", "key 0", "key LEFT_BRACKET", "key LEFT_BRACKET",
                "hold LEFT_CONTROL", "key MINUS", "key EQUAL", "scroll 640 360 -1", "release LEFT_CONTROL",
                "drag 640 180 650 190",
                "drag 640 180 700 290");
        // The click at 938 200 takes the scale from the default 1.00 down one preset to 90%.
        assertTrue(after(output, "screen").contains("  Scale 90%"), output);
        List<String> settings = Files.readAllLines(gameDir.resolve("config/gooeyscalendar-client.properties"));
        // The expected offset equals the second drag's displacement alone: 700 − 640 = 60 and 290
        // − 180 = 110.
        assertTrue(settings.containsAll(List.of("screenScale=0.85", "windowOffsetX=60", "windowOffsetY=110")), settings.toString());

        // The second run reuses gameDir, so it reads back the settings file the first run saved.
        output = play(gameDir, "key K", "screen", "click 408 300", "screen");
        assertTrue(all(output, "screen").get(0).contains("  Scale 85%"), output);
        assertTrue(all(output, "screen").get(1).contains("  Snowrest"), "the left arrow is where the saved offset puts it: " + output);
    }

    @Test
    void dayLogShowsOverviewEntriesAndReadingView() throws Exception {
        // Ten wither kills, each one tick apart, all land on day 1, which is why the overview
        // reports 10 entries and a busy tone.
        String output = play(gameDir,
                "kill wither by P1", "tick 1", "kill wither by P2", "tick 1", "kill wither by P3", "tick 1",
                "kill wither by P4", "tick 1", "kill wither by P5", "tick 1", "kill wither by P6", "tick 1",
                "kill wither by P7", "tick 1", "kill wither by P8", "tick 1", "kill wither by P9", "tick 1",
                "kill wither by P10",
                "key K", "click 400 553", "screen",
                "click 486 242", "scroll 640 400 -3", "click 400 310", "screen",
                "click 308 283", "click 330 242", "click 299 164", "screen",
                "click 1030 272", "screen");
        List<String> overview = after(output, "screen");
        assertEquals(DAY_LOG, overview.get(0));
        assertTrue(shows(overview, "Overview", "Current light · Dawn", "Recorded entries · 10", "Day tone · Busy",
                "Season page · Spring ledger"), output);
        List<String> reading = all(output, "screen").get(1);
        // After the list is scrolled by 3, the click at 400 310 must open the ninth kill's entry.
        assertTrue(shows(reading, "Wither Slain", "Dawn · Calendar Core", "By P9", "Recorded under spring ledger."), output);
        assertEquals(BOARD, all(output, "screen").get(2).get(0));
        // The side tab at 1030 272 reopens the day log from the board.
        assertEquals(DAY_LOG, all(output, "screen").get(3).get(0));
    }

    @Test
    void notesAreWrittenFromTheBoardAndTheDayLog() throws Exception {
        String output = play(gameDir, "key K",
                "click 1030 303", "key ENTER", "screen",
                "/gooeyscalendar chronicle latest",
                "type Harvest fair", "click 400 340", "type Stalls by the mill", "key ENTER", "screen",
                "click 1030 272", "click 972 283", "click 400 340", "type Lanterns", "click 870 571",
                "click 486 242", "screen",
                "click 972 283", "type Not kept", "key ESCAPE", "click 972 283", "click 954 571", "screen",
                "/gooeyscalendar chronicle recent");
        // ENTER on an empty compose screen keeps it open with a prompt, and the chronicle stays
        // empty.
        List<String> blank = after(output, "screen");
        assertEquals(COMPOSE, blank.get(0));
        assertTrue(blank.contains("  Write a title or a detail first."), output);
        assertEquals(List.of("[CHAT] Chronicle is empty."), after(output, "/gooeyscalendar chronicle latest"));
        List<String> board = all(output, "screen").get(1);
        assertEquals(BOARD, board.get(0));
        // After the title and detail are saved with ENTER, the board counts the one new note.
        assertTrue(board.contains("  1 notes this month"), output);
        List<String> entries = all(output, "screen").get(2);
        assertTrue(shows(entries, "Entries for this day", "Harvest fair", "Dawn · Calendar Core", "Manual note"), output);
        assertEquals(DAY_LOG, all(output, "screen").get(3).get(0));
        // The note saved with only a detail gets the title "Chronicle note". The "Not kept" draft
        // left with ESCAPE and the later empty save add nothing, so only two entries appear.
        assertEquals(List.of("[CHAT] Recent chronicle entries:",
                "[CHAT] - Day 1 | Harvest fair [gooeyscalendar:manual_note] from gooeyscalendar | Stalls by the mill",
                "[CHAT] - Day 1 | Chronicle note [gooeyscalendar:manual_note] from gooeyscalendar | Lanterns"),
                after(output, "/gooeyscalendar chronicle recent"));
    }
}
