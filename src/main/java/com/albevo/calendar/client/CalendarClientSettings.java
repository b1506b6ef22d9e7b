/*
 * Keeps one settings object per run for the calendar screens, holding a scale in hundredth steps
 * and an x and y offset. The first get() builds it from the properties file in the config
 * directory, and every later get() returns that same object, so the file is read only once. Plain
 * setters change only memory. The zoom, reset and preset calls write all three values back through
 * save(). A failed read or write is logged, and the defaults or the in-memory values stay in use.
 */
package com.albevo.calendar.client;

import com.albevo.calendar.GooeysCalendarMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.util.Mth;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The client's calendar settings: the screens' scale and the board's offset from the centre. They
 * live in config/gooeyscalendar-client.properties, read on the first get() and written by save().
 * The setters only change the values in memory; the zoom, reset and preset actions save at once.
 */
public final class CalendarClientSettings {
    public static final double MIN_SCALE = 0.70;
    public static final double MAX_SCALE = 1.00;
    private static final double ZOOM_STEP = 0.05;
    private static final String FILE_NAME = "gooeyscalendar-client.properties";

    /**
     * Set only by the first get(). Because get() is synchronized, two threads cannot both load the
     * file.
     */
    private static CalendarClientSettings instance;

    private final Path file;
    /**
     * A scale of 1.00 and an offset of 0, 0 are what remain when the file is missing or cannot be
     * read.
     */
    private double screenScale = MAX_SCALE;
    private int windowOffsetX;
    private int windowOffsetY;

    private CalendarClientSettings(Path file) {
        this.file = file;
    }

    public static synchronized CalendarClientSettings get() {
        if (instance == null) {
            instance = load(FMLPaths.CONFIGDIR.get().resolve(FILE_NAME));
        }
        return instance;
    }

    private static CalendarClientSettings load(Path file) {
        CalendarClientSettings settings = new CalendarClientSettings(file);
        // With no file, the defaults are returned and nothing is written until the first save.
        if (Files.isRegularFile(file)) {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
                // The values go through the setters, so the bounds and rounding apply to file
                // input too; a stored 0.5 reads back as 0.70.
                settings.setScreenScale(Double.parseDouble(properties.getProperty("screenScale", "1.0")));
                settings.setWindowOffset(
                        Integer.parseInt(properties.getProperty("windowOffsetX", "0")),
                        Integer.parseInt(properties.getProperty("windowOffsetY", "0"))
                );
            } catch (IOException | NumberFormatException e) {
                GooeysCalendarMod.LOGGER.warn("Could not read {}, using defaults: {}", file, e.toString());
            }
        }
        return settings;
    }

    public void save() {
        Properties properties = new Properties();
        properties.setProperty("screenScale", String.valueOf(screenScale));
        properties.setProperty("windowOffsetX", String.valueOf(windowOffsetX));
        properties.setProperty("windowOffsetY", String.valueOf(windowOffsetY));
        try {
            // Creating the parent directories first lets the first save succeed when the config
            // directory does not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                // All three keys are written every time, replacing the whole file rather than
                // merging with it.
                properties.store(writer, "Gooey's Calendar client settings");
            }
        } catch (IOException e) {
            GooeysCalendarMod.LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }

    public double getScreenScale() {
        return screenScale;
    }

    /**
     * Kept within 0.70 to 1.00 and rounded to hundredths, so repeated steps do not drift.
     */
    public void setScreenScale(double scale) {
        // Multiplying by 100, rounding and dividing back turns a step sum such as 0.8499999 into
        // 0.85, so five steps of 0.05 still land on exact hundredths.
        this.screenScale = Math.round(Mth.m_14008_(scale, MIN_SCALE, MAX_SCALE) * 100.0) / 100.0;
    }

    public void adjustScreenScale(double delta) {
        // Nothing is saved here; callers that want the change kept must call save().
        setScreenScale(screenScale + delta);
    }

    public void zoomInScreenScale() {
        adjustScreenScale(ZOOM_STEP);
        save();
    }

    public void zoomOutScreenScale() {
        adjustScreenScale(-ZOOM_STEP);
        save();
    }

    public void resetScreenScale() {
        setScreenScale(MAX_SCALE);
        save();
    }

    /**
     * Steps 1.00, 0.90, 0.80, 0.70 and back to 1.00, as the board's scale chip does.
     */
    public void cycleScreenScalePreset() {
        // The 0.995 threshold lets a value a hair under 1.00 still count as the top preset. A
        // value between presets goes to the next lower threshold's target: 0.85 gives 0.70, and
        // 0.75 wraps to 1.00.
        setScreenScale(screenScale >= 0.995 ? 0.90
                : screenScale >= 0.90 ? 0.80
                : screenScale >= 0.80 ? 0.70
                : 1.00);
        save();
    }

    public String getScreenScaleLabel() {
        // The percentage is rounded to a whole number, so 0.85 gives "Scale 85%".
        return "Scale " + Math.round(screenScale * 100.0) + "%";
    }

    public int getWindowOffsetX() {
        return windowOffsetX;
    }

    public int getWindowOffsetY() {
        return windowOffsetY;
    }

    public void setWindowOffset(int offsetX, int offsetY) {
        // Offsets are neither bounded nor saved here; they reach the file only on the next save().
        this.windowOffsetX = offsetX;
        this.windowOffsetY = offsetY;
    }
}
