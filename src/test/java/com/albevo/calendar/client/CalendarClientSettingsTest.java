/*
 * Prepares a settings file in a static temporary directory and points the config path at it before
 * the first get(). The first ordered test checks what was read. The second walks the scale through
 * its bounds and presets, then reads back what save() wrote.
 */
package com.albevo.calendar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings are read once, on the first get(), so the tests share one file and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CalendarClientSettingsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void writeSettingsFile() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/gooeyscalendar-client.properties"),
                "screenScale=0.5\nwindowOffsetX=-40\nwindowOffsetY=25\n");
        // This must run before any get(), because the single instance fixes its file path on first
        // use.
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    @Test
    @Order(1)
    void settingsAreReadBackFromTheirFileWithinBounds() {
        CalendarClientSettings settings = CalendarClientSettings.get();
        // The 0.5 in the file is raised to the 0.70 minimum.
        assertEquals(0.70, settings.getScreenScale());
        assertEquals(-40, settings.getWindowOffsetX());
        assertEquals(25, settings.getWindowOffsetY());
    }

    @Test
    @Order(2)
    void scaleKeepsItsBoundsAndCyclesThePresets() throws Exception {
        CalendarClientSettings settings = CalendarClientSettings.get();
        // Zooming out at the minimum leaves the scale at 0.70.
        settings.zoomOutScreenScale();
        assertEquals(0.70, settings.getScreenScale());
        // 0.70 is below the 0.80 threshold, so the cycle wraps to 1.00.
        settings.cycleScreenScalePreset();
        assertEquals(1.00, settings.getScreenScale());
        settings.zoomInScreenScale();
        assertEquals("Scale 100%", settings.getScreenScaleLabel());
        settings.cycleScreenScalePreset();
        settings.cycleScreenScalePreset();
        // Two cycles go from 1.00 to 0.90, then to 0.80.
        assertEquals(0.80, settings.getScreenScale());
        settings.adjustScreenScale(0.05);
        // 0.85 is at least 0.80, so the next preset is 0.70.
        settings.cycleScreenScalePreset();
        assertEquals(0.70, settings.getScreenScale());
        settings.adjustScreenScale(0.05);
        // 0.75 is below 0.80, so the cycle goes back to 1.00.
        settings.cycleScreenScalePreset();
        assertEquals(1.00, settings.getScreenScale());
        settings.adjustScreenScale(-0.15);
        settings.setWindowOffset(12, -7);
        // 1.00 − 0.15 rounds to 0.85, shown as 85%.
        assertEquals("Scale 85%", settings.getScreenScaleLabel());

        // The reset saves the whole object, so the offsets set only in memory just before are
        // written too. A scale of 1.0 is written as "1.0".
        settings.resetScreenScale();
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/gooeyscalendar-client.properties"))) {
            saved.load(reader);
        }
        assertEquals("1.0", saved.getProperty("screenScale"));
        assertEquals("12", saved.getProperty("windowOffsetX"));
        assertEquals("-7", saved.getProperty("windowOffsetY"));
    }
}
