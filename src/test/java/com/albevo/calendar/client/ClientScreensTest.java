/*
 * Drives the compose screen and the calendar board through one shared Minecraft instance in a
 * fixed order. The first test runs before any world exists, the second starts a world in the
 * temporary game folder, and the third reads that world back through the integrated server, so the
 * tests cannot run alone or in another order. Input goes to whichever screen is current. Each
 * check renders a 1280×720 frame and inspects the texts drawn or the pixel colours.
 */
package com.albevo.calendar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevo.calendar.api.CalendarChronicleApi;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The screens driven as the launcher drives them, in one game: first before any world is joined,
 * then in a world.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientScreensTest {
    /**
     * Static, so the folder outlives each test, as the game started in it does.
     */
    @TempDir
    static Path gameDir;
    private static Minecraft minecraft;

    @BeforeAll
    static void startGame() {
        minecraft = new Minecraft(gameDir, 1280, 720);
    }

    /**
     * Renders a fresh frame with the mouse at the corner and returns every text drawn, so a
     * message is found only if it is on screen at that moment.
     */
    private static List<String> texts() {
        return minecraft.renderFrame(new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB), 0, 0).drawnTexts();
    }

    /**
     * Each character goes to the screen that is current when it is sent.
     */
    private static void type(String text) {
        for (char c : text.toCharArray()) {
            minecraft.f_91080_.m_5534_(c, 0);
        }
    }

    private static void enter() {
        minecraft.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
    }

    @Test
    @Order(1)
    void composeWithoutAWorldSaysSoAndStaysOpen() {
        minecraft.m_91152_(new ChronicleComposeScreen(new CalendarScreen(), 1));
        type("Harvest fair");
        enter();
        assertTrue(texts().contains("World save is not ready."));
        assertTrue(minecraft.f_91080_ instanceof ChronicleComposeScreen);
    }

    @Test
    @Order(2)
    void composeRefusesBlankFieldsAndSavesNothing() throws Exception {
        ServerLevel overworld = minecraft.startWorld(gameDir.resolve("saves/world")).m_129783_();
        Screen board = new CalendarScreen();
        minecraft.m_91152_(new ChronicleComposeScreen(board, 1, () -> { }));
        type("   ");
        minecraft.f_91080_.m_6375_(400, 340, 0);
        type("  ");
        enter();
        // Only spaces were typed, so the refusal must show and the world must still hold no entry.
        assertTrue(texts().contains("Write a title or a detail first."));
        assertNull(CalendarChronicleApi.getLatestEntry(overworld));

        // After the backspace, every character typed before "Lanterns" is a space, so the stored
        // "Lanterns" and the default title show that blanks are dropped. Saving also returns to
        // the board given to the compose screen.
        minecraft.f_91080_.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        type("Lanterns");
        enter();
        assertEquals(board, minecraft.f_91080_);
        assertEquals("Lanterns", CalendarChronicleApi.getLatestEntry(overworld).detail());
        assertEquals("Chronicle note", CalendarChronicleApi.getLatestEntry(overworld).title());
    }

    @Test
    @Order(3)
    void readingViewScrollsALongEntry() {
        ServerLevel overworld = minecraft.m_91092_().m_129783_();
        CalendarChronicleApi.publish(overworld, "mymod", "saga", "The long saga", "word ".repeat(600));
        minecraft.m_91152_(new CalendarScreen());
        // dayLog is whatever screen is shown after this click, and the later clicks and the scroll
        // go to it.
        minecraft.f_91080_.m_6375_(1030, 272, 0);
        Screen dayLog = minecraft.f_91080_;
        dayLog.m_6375_(486, 242, 0);
        dayLog.m_6375_(400, 340, 0);
        assertTrue(texts().contains("The long saga"));

        BufferedImage before = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        minecraft.renderFrame(before, 0, 0);
        assertTrue(dayLog.m_6050_(640, 400, -5));
        BufferedImage after = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        minecraft.renderFrame(after, 0, 0);
        // Samples the thumb colour at (984, 308) before the scroll, then scans down that column of
        // the later frame for the colour. Passing needs it found between 331 and 559 and gone from
        // 308, so a search that runs out at 560 fails.
        int thumb = before.getRGB(984, 308);
        int movedTo = 308;
        while (movedTo < 560 && after.getRGB(984, movedTo) != thumb) {
            movedTo++;
        }
        assertTrue(movedTo > 330 && movedTo < 560, "the scrollbar thumb has moved down to " + movedTo);
        assertNotEquals(thumb, after.getRGB(984, 308));
    }
}
