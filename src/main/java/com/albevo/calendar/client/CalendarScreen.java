/*
 * Draws a movable, zoomable month board for the in-world calendar, with a grid of day cells, a
 * header, an info row, a detail panel for the selected day, and three tabs beside the panel. Every
 * input handler and the render pass first rebuild a CalendarLayout from CalendarClientSettings, so
 * scale and window offset take effect at once. syncViewports is then run so the panel and detail
 * scroll extents match that layout. Chronicle entries are read for the viewed month into per-day
 * counts, and for the selected day into a list. Both are reloaded whenever the selection or month
 * changes. The detail text is wrapped into lines that are cached until the wrap width, view height
 * or entries change.
 */
package com.albevo.calendar.client;

import com.albevo.calendar.api.CalendarApi;
import com.albevo.calendar.api.CalendarChronicleApi;
import com.albevo.calendar.api.CalendarDateService;
import com.albevo.calendar.calendar.CalendarSeason;
import com.albevo.calendar.calendar.CalendarWeekday;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

public final class CalendarScreen extends Screen {

    /**
     * Base size of the per-day entry-count badge; drawBadge adds 2 px of width for two-character
     * labels such as "9+".
     */
    private static final int BADGE_WIDTH = 16;
    private static final int BADGE_HEIGHT = 12;
    private static final int DETAIL_SCROLLBAR_WIDTH = 8;
    /**
     * Vertical stride of each wrapped detail line; the detail viewport's content height is the
     * line count times this value.
     */
    private static final int DETAIL_LINE_HEIGHT = 14;
    /**
     * One shared empty sequence used for spacer lines; rebuildDetailLines finds trailing spacers
     * by comparing references to this instance, so spacers must always use it.
     */
    private static final FormattedCharSequence EMPTY_LINE = Component.m_237119_().m_7532_();
    /**
     * Distance in pixels within which a dragged window offset snaps back to zero on that axis.
     */
    private static final int WINDOW_SNAP_THRESHOLD = 18;
    /**
     * Unscaled side-tab size and gap; sideTabRect multiplies them by the applied scale and then
     * applies minimums of 22 and 4.
     */
    private static final int SIDE_TAB_SIZE = 26;
    private static final int SIDE_TAB_GAP = 5;
    /**
     * Resolved once in the constructor, so the "today" highlight and label do not advance while
     * the screen stays open.
     */
    private final WorldDate today;
    /**
     * Absolute day index of the selected cell; the viewed year and month are derived from it on
     * init and after chronicle writes.
     */
    private long selectedAbsoluteDay;
    private int viewedYear;
    private int viewedMonthIndex;
    /**
     * Entry count per absolute day for the viewed month only, rebuilt by reloadChronicleCache;
     * days with no entries are absent, not zero.
     */
    private Map<Long, Integer> monthEntryCounts = Map.of();
    private List<ChronicleEntry> selectedDayEntries = List.of();
    private List<DetailLine> detailLines = List.of();
    /**
     * Both viewports start with a placeholder height of 10 and are resized by syncViewports before
     * they are used for drawing or scrolling.
     */
    private CalendarViewport detailViewport = new CalendarViewport(10);
    private CalendarViewport panelViewport = new CalendarViewport(10);
    /**
     * Cache keys for the wrapped detail lines; -1 never matches a real value, so setting the width
     * to -1 forces the next syncViewports to re-wrap.
     */
    private int lastDetailWrapWidth = -1;
    private int lastDetailViewHeight = -1;
    /**
     * Drag state: the mouse position and stored window offset captured when a drag starts, so each
     * move computes the offset from the start point rather than adding up deltas.
     */
    private boolean draggingWindow = false;
    private int dragStartMouseScreenX = 0;
    private int dragStartMouseScreenY = 0;
    private int dragStartWindowOffsetX = 0;
    private int dragStartWindowOffsetY = 0;

    public CalendarScreen() {
        super(Component.m_237113_("Calendar"));
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // With no client level the date of absolute day 1 is used, so the screen still opens on a
        // valid month.
        this.today = level == null
                ? WorldDateResolver.resolve(1L)
                : CalendarDateService.resolve(level);
        this.selectedAbsoluteDay = today.absoluteDayIndex();
        this.viewedYear = today.year();
        this.viewedMonthIndex = today.monthIndex();
    }

    @Override
    protected void m_7856_() {
        // Order matters: the viewed month must be set from the selection before the cache is
        // loaded, and the cache must be loaded before syncViewports wraps the detail text.
        super.m_7856_();
        syncSelectedDateIntoViewedMonth();
        reloadChronicleCache();
        syncViewports(getLayout());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    /**
     * Shared exit path, used by the bound-key check, the X button and clicks outside the board; it
     * hands null to m_91152_, the same call that opens the day and compose screens.
     */
    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /**
     * Queries GLFW directly for either Control key, because the scroll handler receives no
     * modifier flags.
     */
    private boolean isControlZoomDown() {
        Minecraft minecraft = f_96541_ != null ? f_96541_ : Minecraft.m_91087_();
        long window = minecraft.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key that matches the binding at f_91066_.f_92092_ exits the board before any zoom keys
        // are checked.
        if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }

        CalendarClientSettings settings = CalendarClientSettings.get();
        // Ctrl with = or keypad + zooms in, and Ctrl with - or keypad - zooms out; the layout
        // depends on scale, so every zoom branch re-syncs the viewports.
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_EQUAL || keyCode == GLFW.GLFW_KEY_KP_ADD)) {
            settings.zoomInScreenScale();
            syncViewports(getLayout());
            return true;
        }
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_MINUS || keyCode == GLFW.GLFW_KEY_KP_SUBTRACT)) {
            settings.zoomOutScreenScale();
            syncViewports(getLayout());
            return true;
        }
        // The bracket keys and 0 work without Control: [ zooms out, ] zooms in and 0 resets the
        // scale.
        if (keyCode == GLFW.GLFW_KEY_LEFT_BRACKET) {
            settings.zoomOutScreenScale();
            syncViewports(getLayout());
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT_BRACKET) {
            settings.zoomInScreenScale();
            syncViewports(getLayout());
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_0) {
            settings.resetScreenScale();
            syncViewports(getLayout());
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        CalendarLayout layout = getLayout();
        syncViewports(layout);

        // Wheel events outside the board go to the default handling, so only scrolling over the
        // panel zooms or scrolls it.
        if (!layout.containsScreen(mouseX, mouseY)) {
            return super.m_6050_(mouseX, mouseY, delta);
        }

        CalendarClientSettings settings = CalendarClientSettings.get();
        if (isControlZoomDown()) {
            // Each wheel notch changes scale by a fixed 0.05 whatever the delta size, and the new
            // value is saved straight away.
            settings.adjustScreenScale(delta > 0.0 ? 0.05 : -0.05);
            settings.save();
            syncViewports(getLayout());
            return true;
        }

        if (panelViewport.isScrollable()) {
            // Positive wheel delta scrolls the content up by 28 local units per notch, for example
            // delta 1.0 calls scrollBy(-28).
            panelViewport.scrollBy(-delta * 28.0);
            return true;
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        CalendarLayout layout = getLayout();
        syncViewports(layout);

        // Side tabs are tested before the bounds check because they sit to the right of the panel;
        // otherwise a click on a tab would count as outside and close the board.
        SideTabHit sideTabHit = sideTabHit(layout, mouseX, mouseY);
        if (sideTabHit == SideTabHit.DAY) {
            openSelectedDayScreen();
            return true;
        }
        if (sideTabHit == SideTabHit.NOTES) {
            if (f_96541_ != null) {
                // The compose screen receives this screen and the selected day.
                f_96541_.m_91152_(new ChronicleComposeScreen(this, selectedAbsoluteDay));
            }
            return true;
        }

        if (!layout.containsScreen(mouseX, mouseY)) {
            m_7379_();
            return true;
        }

        double localX = layout.toLocalX(mouseX);
        // Panel content is drawn shifted up by the panel scroll, so the scroll is added back to
        // get content-space coordinates for the hit tests.
        double localY = layout.toLocalY(mouseY) + panelViewport.scroll();

        if (layout.closeRect().contains(localX, localY)) {
            m_7379_();
            return true;
        }

        if (layout.scaleChipRect().contains(localX, localY)) {
            CalendarClientSettings clientSettings = CalendarClientSettings.get();
            double current = clientSettings.getScreenScale();
            // Cycles 1.00 to 0.90 to 0.80 to 0.70 and back to 1.00; the 0.995 cut-off lets a
            // stored value just under 1.0 still count as full size. For example 0.85 matches the
            // 0.80 case and becomes 0.70, and 0.60 wraps to 1.00.
            double next = current >= 0.995 ? 0.90
                    : current >= 0.90 ? 0.80
                    : current >= 0.80 ? 0.70
                    : 1.00;
            clientSettings.setScreenScale(next);
            clientSettings.save();
            syncViewports(getLayout());
            return true;
        }

        // Buttons are tested before the drag header, so where a button overlaps the header the
        // button wins.
        if (layout.leftArrowRect().contains(localX, localY)) {
            moveMonth(-1);
            return true;
        }

        if (layout.rightArrowRect().contains(localX, localY)) {
            moveMonth(1);
            return true;
        }

        // A drag only records its start here; the offset is moved in the drag handler and saved on
        // release.
        if (layout.dragHeaderRect().contains(localX, localY)) {
            draggingWindow = true;
            dragStartMouseScreenX = (int) Math.round(mouseX);
            dragStartMouseScreenY = (int) Math.round(mouseY);

            CalendarClientSettings clientSettings = CalendarClientSettings.get();
            dragStartWindowOffsetX = clientSettings.getWindowOffsetX();
            dragStartWindowOffsetY = clientSettings.getWindowOffsetY();
            return true;
        }

        // The summary link is live only when the day has entries, matching the underline
        // drawDetails shows.
        if (!selectedDayEntries.isEmpty() && detailSummaryLinkRect(layout).contains(localX, localY)) {
            openSelectedDayScreen();
            return true;
        }

        // Cells are rebuilt from the same layout used for drawing, so the hit boxes match the
        // drawn cells.
        for (DayCell cell : buildDayCells(layout)) {
            if (cell.rect().contains(localX, localY)) {
                selectedAbsoluteDay = cell.absoluteDay();
                // The month stays the same, because every cell belongs to the viewed month, so
                // only the day's entries are reloaded and the wrap cache is reset to force new
                // detail lines.
                selectedDayEntries = resolveDayEntries(selectedAbsoluteDay);
                lastDetailWrapWidth = -1;
                syncViewports(getLayout());
                return true;
            }
        }

        // Keep the calendar board alive when the user clicks inside its bounds but not on a
        // specific interactive element.
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && draggingWindow) {
            CalendarClientSettings settings = CalendarClientSettings.get();

            // New offset = offset at press + mouse travel since press. For example, start offset
            // 30 with the mouse moved 15 px left gives 15, which is within 18 and snaps to 0.
            int nextOffsetX = dragStartWindowOffsetX + ((int) Math.round(mouseX) - dragStartMouseScreenX);
            int nextOffsetY = dragStartWindowOffsetY + ((int) Math.round(mouseY) - dragStartMouseScreenY);

            if (Math.abs(nextOffsetX) <= WINDOW_SNAP_THRESHOLD) {
                nextOffsetX = 0;
            }
            if (Math.abs(nextOffsetY) <= WINDOW_SNAP_THRESHOLD) {
                nextOffsetY = 0;
            }

            // The offset is only applied here; persisting it on every move is left to the release
            // handler.
            settings.setWindowOffset(nextOffsetX, nextOffsetY);
            syncViewports(getLayout());
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Release ends the drag, applies the same snap once more to the stored offset, and saves
        // it once per drag.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && draggingWindow) {
            draggingWindow = false;

            CalendarClientSettings settings = CalendarClientSettings.get();
            int snapX = settings.getWindowOffsetX();
            int snapY = settings.getWindowOffsetY();

            if (Math.abs(snapX) <= WINDOW_SNAP_THRESHOLD) {
                snapX = 0;
            }
            if (Math.abs(snapY) <= WINDOW_SNAP_THRESHOLD) {
                snapY = 0;
            }

            settings.setWindowOffset(snapX, snapY);
            settings.save();
            return true;
        }

        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Backdrop covering the full screen size held in f_96543_ and f_96544_, drawn before the
        // panel.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, CalendarTheme.SCREEN_BACKDROP);

        CalendarLayout layout = getLayout();
        syncViewports(layout);

        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY) + panelViewport.scroll();

        // The rectangle passed to m_280588_ is the panel's on-screen area, cut to the viewport
        // height; m_280618_ after the pose pop pairs with it.
        guiGraphics.m_280588_(
                layout.panelScreenX(),
                layout.panelScreenY(),
                layout.panelScreenX() + layout.panelScreenWidth(),
                layout.panelScreenY() + layout.panelViewportScreenHeight()
        );

        guiGraphics.m_280168_().m_85836_();
        // Translate to the panel's screen origin, shifted up by the scroll in screen pixels, then
        // scale. The draw methods below then work in unscaled local coordinates. For example,
        // scroll 40 at scale 0.8 shifts the content up 32 px.
        guiGraphics.m_280168_().m_85837_(
                layout.panelScreenX(),
                layout.panelScreenY() - panelViewport.scroll() * layout.appliedScale(),
                0.0
        );
        guiGraphics.m_280168_().m_85841_((float) layout.appliedScale(), (float) layout.appliedScale(), 1.0F);

        drawPanel(guiGraphics, layout);
        drawHeader(guiGraphics, layout, localMouseX, localMouseY);
        drawInfoRow(guiGraphics, layout);
        drawWeekHeader(guiGraphics, layout, localMouseX, localMouseY);
        drawGrid(guiGraphics, layout, localMouseX, localMouseY);
        drawDetails(guiGraphics, layout, localMouseX, localMouseY);

        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280618_();
        // Tabs are drawn after the pose pop and the m_280618_ call, in raw screen coordinates, so
        // they neither scale with the panel content nor scroll with it.
        drawSideTabs(guiGraphics, layout, mouseX, mouseY);
    }

    /**
     * Built fresh on every call from the current screen size and settings, so no layout is cached
     * between frames.
     */
    private CalendarLayout getLayout() {
        CalendarClientSettings settings = CalendarClientSettings.get();
        return CalendarLayout.create(
                f_96543_,
                f_96544_,
                settings.getScreenScale(),
                settings.getWindowOffsetX(),
                settings.getWindowOffsetY()
        );
    }

    /**
     * Months wrap across years using the CalendarSeason count. Going back from month 0 of year 1
     * gives the last month, and the year stays at 1 because of the Math.max floor. The selection
     * moves to day 1 of the new month.
     */
    private void moveMonth(int delta) {
        int nextMonth = viewedMonthIndex + delta;
        int nextYear = viewedYear;

        if (nextMonth < 0) {
            nextMonth = CalendarSeason.values().length - 1;
            nextYear = Math.max(1, viewedYear - 1);
        } else if (nextMonth >= CalendarSeason.values().length) {
            nextMonth = 0;
            nextYear++;
        }

        viewedMonthIndex = nextMonth;
        viewedYear = nextYear;
        selectedAbsoluteDay = WorldDateResolver.toAbsoluteDayIndex(viewedYear, viewedMonthIndex, 1);
        reloadChronicleCache();
        syncViewports(getLayout());
    }

    /**
     * Points the viewed month at the month of the selected day, so a selection made elsewhere
     * becomes visible.
     */
    private void syncSelectedDateIntoViewedMonth() {
        WorldDate selected = WorldDateResolver.resolve(selectedAbsoluteDay);
        viewedYear = selected.year();
        viewedMonthIndex = selected.monthIndex();
    }

    private void reloadChronicleCache() {
        // Covers day 1 to DAYS_PER_MONTH of the viewed month; every month is assumed to have that
        // same fixed length.
        long monthStart = WorldDateResolver.toAbsoluteDayIndex(viewedYear, viewedMonthIndex, 1);
        long monthEnd = WorldDateResolver.toAbsoluteDayIndex(
                viewedYear,
                viewedMonthIndex,
                WorldDateResolver.DAYS_PER_MONTH
        );

        List<ChronicleEntry> monthEntries = resolveMonthEntries(monthStart, monthEnd);
        Map<Long, Integer> counts = new HashMap<>();
        for (ChronicleEntry entry : monthEntries) {
            // Counts entries per absolute day; for example three entries on one day give a map
            // value of 3 for that day index.
            counts.merge(entry.dayIndex(), 1, Integer::sum);
        }
        this.monthEntryCounts = counts;
        // The selected day's list is loaded on its own query, separate from the month list, and
        // the wrap cache is reset so the detail panel is re-wrapped.
        this.selectedDayEntries = resolveDayEntries(selectedAbsoluteDay);
        this.lastDetailWrapWidth = -1;
    }

    /**
     * Called from outside this class after a chronicle change so the board shows the new state.
     * syncViewports is skipped while f_96541_ is null; m_7856_ and the render pass run it
     * themselves.
     */
    public void refreshAfterChronicleWrite() {
        syncSelectedDateIntoViewedMonth();
        reloadChronicleCache();
        if (f_96541_ != null) {
            syncViewports(getLayout());
        }
    }

    private void rebuildDetailLines(CalendarLayout layout) {
        CalendarLayout.Rect detailBody = detailBodyRect(layout);
        int viewportHeight = detailBody.height();
        // View height is clamped to at least 24 and wrap width to at least 120. syncViewports
        // compares against these same clamped values, so both places must use the same clamps.
        if (detailViewport == null) {
            detailViewport = new CalendarViewport(Math.max(24, viewportHeight));
        } else {
            detailViewport.setViewHeight(Math.max(24, viewportHeight));
        }

        int wrapWidth = Math.max(120, detailBody.width() - DETAIL_SCROLLBAR_WIDTH - 6);
        List<DetailLine> lines = new ArrayList<>();

        for (DetailBlock block : buildDetailBlocks()) {
            if (!block.text().isBlank()) {
                // Each non-blank block is split by m_92923_ into lines no wider than wrapWidth,
                // and each line keeps the block's color.
                for (FormattedCharSequence wrapped : f_96547_.m_92923_(Component.m_237113_(block.text()), wrapWidth)) {
                    lines.add(new DetailLine(wrapped, block.color()));
                }
            }
            if (block.spacerAfter()) {
                lines.add(new DetailLine(EMPTY_LINE, CalendarTheme.TEXT_PRIMARY));
            }
        }

        // Only the shared EMPTY_LINE instance matches this reference test, so wrapped text is
        // never trimmed; trailing spacers are dropped so they add no empty scroll height.
        while (!lines.isEmpty() && lines.get(lines.size() - 1).text() == EMPTY_LINE) {
            lines.remove(lines.size() - 1);
        }

        this.detailLines = List.copyOf(lines);
        // Content height is the line count times 14, for example nine lines give 126.
        detailViewport.setContentHeight(detailLines.size() * DETAIL_LINE_HEIGHT);

        lastDetailWrapWidth = wrapWidth;
        lastDetailViewHeight = Math.max(24, viewportHeight);
    }

    /**
     * Builds the detail text in order: phase line, optional milestone line, then the chronicle
     * section. The empty case returns early with two fixed blocks. Otherwise the section has a
     * count, the newest entry, and up to two older previews.
     */
    private List<DetailBlock> buildDetailBlocks() {
        WorldDate selected = WorldDateResolver.resolve(selectedAbsoluteDay);
        List<DetailBlock> blocks = new ArrayList<>();

        blocks.add(new DetailBlock(
                (selected.absoluteDayIndex() == today.absoluteDayIndex() ? "Today" : "At this date")
                        + " - " + getTimePhaseLabel(),
                CalendarTheme.TEXT_PHASE,
                true
        ));

        // Days 1, 14 and 28 are the same days that isMilestoneDay and drawMilestoneMarker use.
        String milestone = switch (selected.dayOfMonth()) {
            case 1 -> "Opening mark of the month.";
            case 14 -> "Midmonth turning point.";
            case 28 -> "Month-end turn.";
            default -> "";
        };

        if (!milestone.isBlank()) {
            blocks.add(new DetailBlock(milestone, CalendarTheme.TEXT_MUTED, true));
        }

        if (selectedDayEntries.isEmpty()) {
            blocks.add(new DetailBlock("Chronicle", CalendarTheme.TEXT_LABEL, false));
            blocks.add(new DetailBlock("No chronicle rests on this date yet.", CalendarTheme.TEXT_PRIMARY, false));
            return blocks;
        }

        int noteCount = selectedDayEntries.size();
        blocks.add(new DetailBlock(
                noteCount + " chronicle " + (noteCount == 1 ? "entry rests" : "entries rest") + " on this date.",
                CalendarTheme.TEXT_NOTE_COUNT,
                true
        ));

        List<ChronicleEntry> sorted = new ArrayList<>(selectedDayEntries);
        // Sorted newest first by gameTime, so index 0 is the latest entry and the previews that
        // follow are the next most recent.
        sorted.sort(Comparator.comparingLong(ChronicleEntry::gameTime).reversed());

        ChronicleEntry latest = sorted.get(0);
        blocks.add(new DetailBlock("Latest chronicle", CalendarTheme.TEXT_LABEL, false));
        blocks.add(new DetailBlock(latest.title(), CalendarTheme.TEXT_SOURCE, false));
        // The source line gets a spacer only when a detail paragraph follows it.
        blocks.add(new DetailBlock(
                "Source - " + latest.sourceModId(),
                CalendarTheme.TEXT_MUTED,
                latest.detail() != null && !latest.detail().isBlank()
        ));
        if (latest.detail() != null && !latest.detail().isBlank()) {
            blocks.add(new DetailBlock(latest.detail().trim(), CalendarTheme.TEXT_SECONDARY, true));
        }

        if (sorted.size() > 1) {
            int olderCount = sorted.size() - 1;
            blocks.add(new DetailBlock(olderCount + " earlier " + (olderCount == 1 ? "note" : "notes"), CalendarTheme.TEXT_LABEL, false));

            // With five entries this shows the latest, "4 earlier notes", two previews and "...
            // and 2 more."
            int previewCount = Math.min(2, olderCount);
            for (int i = 1; i <= previewCount; i++) {
                ChronicleEntry older = sorted.get(i);
                blocks.add(new DetailBlock(
                        older.title() + " - " + older.sourceModId(),
                        CalendarTheme.TEXT_PRIMARY,
                        false
                ));
            }

            if (olderCount > previewCount) {
                blocks.add(new DetailBlock("... and " + (olderCount - previewCount) + " more.", CalendarTheme.TEXT_MUTED, false));
            }
        }

        return blocks;
    }

    /**
     * Entries come only from a server level obtained through m_91092_. When that call returns
     * null, both queries give empty lists, so the board shows no notes.
     */
    private List<ChronicleEntry> resolveMonthEntries(long monthStart, long monthEnd) {
        ServerLevel serverLevel = resolveOverworld();
        if (serverLevel == null) {
            return List.of();
        }

        return CalendarChronicleApi.getEntriesBetween(serverLevel, monthStart, monthEnd);
    }

    private List<ChronicleEntry> resolveDayEntries(long absoluteDay) {
        ServerLevel serverLevel = resolveOverworld();
        if (serverLevel == null) {
            return List.of();
        }

        return CalendarChronicleApi.getEntriesForDay(serverLevel, absoluteDay);
    }

    /**
     * The panel viewport's view height is the visible local panel height and its content height is
     * the panel's full virtual height; these two set how far the panel can scroll.
     */
    private void syncViewports(CalendarLayout layout) {
        if (panelViewport == null) {
            panelViewport = new CalendarViewport(layout.visiblePanelHeightLocal());
        } else {
            panelViewport.setViewHeight(layout.visiblePanelHeightLocal());
        }
        panelViewport.setContentHeight(layout.panelVirtualHeight());

        CalendarLayout.Rect detailBody = detailBodyRect(layout);
        int viewHeight = Math.max(24, detailBody.height());
        int wrapWidth = Math.max(120, detailBody.width() - DETAIL_SCROLLBAR_WIDTH - 6);

        // Re-wrapping text is costly, so lines are rebuilt only when the wrap width or view height
        // changes, or when the selected day's entries are reloaded (which resets the cached wrap
        // width). Otherwise only the viewport sizes are refreshed. Both values are clamped
        // exactly as in rebuildDetailLines, so the cached values match and the check holds.
        if (wrapWidth != lastDetailWrapWidth || viewHeight != lastDetailViewHeight) {
            rebuildDetailLines(layout);
        } else {
            if (detailViewport != null) {
                detailViewport.setViewHeight(viewHeight);
                detailViewport.setContentHeight(detailLines.size() * DETAIL_LINE_HEIGHT);
            }
        }
    }

    /**
     * The body is inset 12 px on each side. It starts 64 px down (60 compact) to clear the heading
     * and meta lines. The height is cut by 74 (66 compact), which leaves a 10 px (6 px) bottom
     * margin.
     */
    private CalendarLayout.Rect detailBodyRect(CalendarLayout layout) {
        CalendarLayout.Rect detail = layout.detailRect();
        return new CalendarLayout.Rect(
                detail.left() + 12,
                detail.top() + (layout.compact() ? 60 : 64),
                detail.width() - 24,
                detail.height() - (layout.compact() ? 66 : 74)
        );
    }

    /**
     * Returns null when f_96541_ is unset or m_91092_ yields no server; otherwise it returns the
     * level keyed by Level.f_46428_.
     */
    private @Nullable ServerLevel resolveOverworld() {
        if (f_96541_ == null) {
            return null;
        }

        MinecraftServer server = f_96541_.m_91092_();
        if (server == null) {
            return null;
        }

        return server.m_129880_(Level.f_46428_);
    }

    /**
     * Layers are painted back to front: a shadow offset 6 px down and widened 6 px, the frame, a 1
     * px inset body, a 12 px inset inner field, and a one-pixel accent rule under the header.
     */
    private void drawPanel(GuiGraphics guiGraphics, CalendarLayout layout) {
        CalendarLayout.Rect panel = layout.panelRect();

        guiGraphics.m_280509_(panel.left() - 6, panel.top() + 6, panel.right() + 6, panel.bottom() + 6, CalendarTheme.PANEL_SHADOW);
        guiGraphics.m_280509_(panel.left(), panel.top(), panel.right(), panel.bottom(), CalendarTheme.PANEL_FRAME);
        guiGraphics.m_280509_(panel.left() + 1, panel.top() + 1, panel.right() - 1, panel.bottom() - 1, CalendarTheme.PANEL_OUTER);
        guiGraphics.m_280509_(panel.left() + 12, panel.top() + 12, panel.right() - 12, panel.bottom() - 12, CalendarTheme.PANEL_INNER);

        CalendarLayout.Rect header = layout.headerRect();
        guiGraphics.m_280509_(header.left(), header.bottom(), header.right(), header.bottom() + 1, CalendarTheme.PANEL_RULE_ACCENT);
    }

    private void drawHeader(GuiGraphics guiGraphics, CalendarLayout layout, double localMouseX, double localMouseY) {
        Font font = f_96547_;
        CalendarSeason month = CalendarSeason.values()[viewedMonthIndex];
        String monthLabel = month.getDisplayName();
        String yearLabel = "Year " + viewedYear;

        CalendarLayout.Rect header = layout.headerRect();

        drawButton(guiGraphics, layout.leftArrowRect(), "<", localMouseX, localMouseY);
        drawButton(guiGraphics, layout.rightArrowRect(), ">", localMouseX, localMouseY);
        drawButton(guiGraphics, layout.closeRect(), "X", localMouseX, localMouseY);

        // The title lane starts 18 px right of the left arrow; only the subtitle is fitted to the
        // lane width.
        int leftLaneX = layout.leftArrowRect().right() + 18;
        int leftLaneW = layout.compact() ? 180 : 200;
        int titleY = header.top() + 10;
        int subtitleY = header.top() + (layout.compact() ? 24 : 28);

        guiGraphics.m_280056_(font, "CALENDAR", leftLaneX, titleY, CalendarTheme.TEXT_HEADING, false);
        guiGraphics.m_280056_(font, fitText(font, "Wayfarer's Almanac", leftLaneW), leftLaneX, subtitleY, CalendarTheme.TEXT_ACCENT, false);

        // Scale is shown as a rounded percentage, for example 0.85 displays as "Scale 85%".
        int zoomPercent = (int) Math.round(CalendarClientSettings.get().getScreenScale() * 100.0);
        String scaleLabel = "Scale " + zoomPercent + "%";

        CalendarLayout.Rect scaleRect = layout.scaleChipRect();
        guiGraphics.m_280509_(scaleRect.left(), scaleRect.top(), scaleRect.right(), scaleRect.bottom(), CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(scaleRect.left() + 1, scaleRect.top() + 1, scaleRect.right() - 1, scaleRect.bottom() - 1, CalendarTheme.CHIP_FILL);
        guiGraphics.m_280056_(
                font,
                scaleLabel,
                scaleRect.left() + (scaleRect.width() / 2) - (font.m_92895_(scaleLabel) / 2),
                scaleRect.top() + 6,
                CalendarTheme.TEXT_LABEL,
                false
        );

        String hintLabel = draggingWindow ? "Moving board..." : "Drag header - Ctrl+wheel";
        int summaryCenterX = layout.headerCenterX();
        // The hint gets the space between the arrows minus 180 px, but never less than 100 px, and
        // is trimmed with an ellipsis to fit.
        int hintWidth = Math.max(100, layout.rightArrowRect().left() - layout.leftArrowRect().right() - 180);
        hintLabel = fitText(font, hintLabel, hintWidth);
        guiGraphics.m_280056_(font, hintLabel, summaryCenterX - (font.m_92895_(hintLabel) / 2), header.top() + 11, CalendarTheme.TEXT_MUTED, false);

        // Month, year and the skin label are each centered on the header's center x by subtracting
        // half their rendered width.
        int monthX = summaryCenterX - (font.m_92895_(monthLabel) / 2);
        int yearX = summaryCenterX - (font.m_92895_(yearLabel) / 2);
        int monthY = header.top() + (layout.compact() ? 22 : 26);
        int yearY = header.top() + (layout.compact() ? 38 : 46);
        int skinY = header.top() + (layout.compact() ? 54 : 64);

        guiGraphics.m_280056_(font, monthLabel, monthX, monthY, CalendarTheme.TEXT_HEADING, false);
        guiGraphics.m_280056_(font, yearLabel, yearX, yearY, CalendarTheme.TEXT_PRIMARY, false);

        String skinLabel = CalendarTheme.ACTIVE_SKIN_LABEL;
        guiGraphics.m_280056_(font, skinLabel, summaryCenterX - (font.m_92895_(skinLabel) / 2), skinY, CalendarTheme.TEXT_SECONDARY, false);

    }

    private void drawInfoRow(GuiGraphics guiGraphics, CalendarLayout layout) {
        drawChip(guiGraphics, layout.infoLeftRect(), buildLedgerLabel());
        drawChip(guiGraphics, layout.infoCenterRect(), "4-week board");

        // Sums the per-day counts, giving the total number of entries for the viewed month.
        int entryCount = monthEntryCounts.values().stream().mapToInt(Integer::intValue).sum();
        String rightLabel = entryCount == 0
                ? "No notes this month"
                : entryCount + " notes this month";
        // This chip is drawn with the accent fill and note-count text color, left-aligned.
        drawChip(guiGraphics, layout.infoRightRect(), rightLabel, true);
    }

    private void drawChip(GuiGraphics guiGraphics, CalendarLayout.Rect rect, String label) {
        drawChip(guiGraphics, rect, label, false, false);
    }

    private void drawChip(GuiGraphics guiGraphics, CalendarLayout.Rect rect, String label, boolean accent) {
        drawChip(guiGraphics, rect, label, accent, false);
    }

    /**
     * The label is trimmed to the chip width minus 16 px. It is centered vertically, for example a
     * 20 px chip with a 9 px font puts the text at top + 6. It is placed 12 px from the left
     * unless centered.
     */
    private void drawChip(GuiGraphics guiGraphics, CalendarLayout.Rect rect, String label, boolean accent, boolean centered) {
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1, accent ? CalendarTheme.CHIP_ACCENT_FILL : CalendarTheme.CHIP_FILL);

        label = fitText(f_96547_, label, rect.width() - 16);
        int textY = rect.top() + (rect.height() - f_96547_.f_92710_) / 2 + 1;
        int textX = centered
                ? rect.left() + (rect.width() / 2) - (f_96547_.m_92895_(label) / 2)
                : rect.left() + 12;

        guiGraphics.m_280056_(f_96547_, label, textX, textY, accent ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_SECONDARY, false);
    }

    private void drawWeekHeader(GuiGraphics guiGraphics, CalendarLayout layout, double localMouseX, double localMouseY) {
        Font font = f_96547_;
        CalendarLayout.Rect headerRect = layout.weekHeaderRect();
        int cellWidth = layout.cellWidth();
        int selectedWeekday = WorldDateResolver.resolve(selectedAbsoluteDay).weekdayIndex();

        for (int i = 0; i < CalendarWeekday.values().length; i++) {
            // Uses the same stride of cellWidth plus gridGap as buildDayCells, so each weekday tab
            // lines up over its grid column.
            int x = headerRect.left() + i * (cellWidth + layout.gridGap());
            CalendarLayout.Rect tab = new CalendarLayout.Rect(x, headerRect.top(), cellWidth, headerRect.height());
            boolean hovering = tab.contains(localMouseX, localMouseY);
            // The selected column's fill takes priority over hover.
            boolean selectedColumn = i == selectedWeekday;

            guiGraphics.m_280509_(tab.left(), tab.top(), tab.right(), tab.bottom(), selectedColumn ? CalendarTheme.WEEK_SELECTED_BORDER : CalendarTheme.WEEK_BORDER);
            guiGraphics.m_280509_(tab.left() + 1, tab.top() + 1, tab.right() - 1, tab.bottom() - 1, selectedColumn ? CalendarTheme.WEEK_SELECTED_FILL : hovering ? CalendarTheme.WEEK_HOVER : CalendarTheme.WEEK_FILL);

            String label = CalendarWeekday.values()[i].getShortDisplayName();
            guiGraphics.m_280056_(
                    font,
                    label,
                    tab.left() + (tab.width() / 2) - (font.m_92895_(label) / 2),
                    tab.top() + 11,
                    selectedColumn ? CalendarTheme.TEXT_HEADING : CalendarTheme.TEXT_PRIMARY,
                    false
            );
        }
    }

    private void drawGrid(GuiGraphics guiGraphics, CalendarLayout layout, double localMouseX, double localMouseY) {
        Font font = f_96547_;
        for (DayCell cell : buildDayCells(layout)) {
            CalendarLayout.Rect rect = cell.rect();
            boolean hovering = rect.contains(localMouseX, localMouseY);
            boolean selected = cell.absoluteDay() == selectedAbsoluteDay;
            boolean todayCell = cell.absoluteDay() == today.absoluteDayIndex();
            // Days with no map entry count as zero.
            int entryCount = monthEntryCounts.getOrDefault(cell.absoluteDay(), 0);
            boolean hasEntries = entryCount > 0;
            boolean milestoneCell = isMilestoneDay(cell.dayOfMonth());

            int border = getCellBorderColor(selected, todayCell, hasEntries);
            int fill = getCellFillColor(selected, todayCell, hasEntries, milestoneCell, hovering);

            guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), border);
            guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1, fill);

            // Draw order builds the cell in layers: border, fill, note glow (only when neither
            // selected nor today), selected inner fill, a top event bar, and the today stripes.
            // The number, badge and milestone marker are drawn last so they stay on top.
            if (hasEntries && !selected && !todayCell) {
                guiGraphics.m_280509_(rect.left() + 2, rect.top() + 2, rect.right() - 2, rect.bottom() - 2, CalendarTheme.CELL_NOTE_GLOW);
            }

            if (selected) {
                guiGraphics.m_280509_(rect.left() + 2, rect.top() + 2, rect.right() - 2, rect.bottom() - 2, CalendarTheme.CELL_SELECTED_INNER);
            }

            if (hasEntries) {
                guiGraphics.m_280509_(rect.left() + 2, rect.top() + 2, rect.right() - 2, rect.top() + 4, CalendarTheme.CELL_EVENT_BAR);
            }

            if (todayCell) {
                guiGraphics.m_280509_(rect.left() + 2, rect.top() + 2, rect.left() + 4, rect.bottom() - 2, CalendarTheme.CELL_TODAY_LINE);
                guiGraphics.m_280509_(rect.left() + 4, rect.top() + 2, rect.right() - 2, rect.top() + 4, CalendarTheme.CELL_TODAY_GLOW);
            }

            String number = Integer.toString(cell.dayOfMonth());
            guiGraphics.m_280056_(font, number, rect.left() + 7, rect.top() + 10, selected ? CalendarTheme.TEXT_HEADING : todayCell ? CalendarTheme.TEXT_HEADING : CalendarTheme.TEXT_PRIMARY, false);

            if (hasEntries) {
                // Counts above 9 are shown as "9+", which also widens the badge.
                drawBadge(guiGraphics, rect.right() - BADGE_WIDTH - 6, rect.top() + 5, entryCount > 9 ? "9+" : Integer.toString(entryCount));
            }

            drawMilestoneMarker(guiGraphics, font, rect, cell.dayOfMonth());
        }
    }

    /**
     * Border priority is selected, then today, then has-entries, then plain.
     */
    private int getCellBorderColor(boolean selected, boolean todayCell, boolean hasEntries) {
        if (selected) {
            return CalendarTheme.CELL_SELECTED_BORDER;
        }
        if (todayCell) {
            return CalendarTheme.CELL_TODAY_BORDER;
        }
        if (hasEntries) {
            return CalendarTheme.CELL_NOTE_BORDER;
        }
        return CalendarTheme.CELL_BORDER;
    }

    /**
     * Selected and today cells ignore hover; hover replaces the fill only for note, milestone and
     * plain cells.
     */
    private int getCellFillColor(boolean selected, boolean todayCell, boolean hasEntries, boolean milestoneCell, boolean hovering) {
        if (selected) {
            return CalendarTheme.CELL_SELECTED;
        }

        if (todayCell && hasEntries) {
            return CalendarTheme.CELL_TODAY_FILL;
        }

        if (todayCell) {
            return CalendarTheme.CELL_TODAY_FILL;
        }

        if (hasEntries) {
            return hovering ? CalendarTheme.CELL_HOVER : CalendarTheme.CELL_NOTE_FILL;
        }

        if (milestoneCell) {
            return hovering ? CalendarTheme.CELL_HOVER : CalendarTheme.CELL_MILESTONE_FILL;
        }

        return hovering ? CalendarTheme.CELL_HOVER : CalendarTheme.CELL_FILL;
    }

    private void drawDetails(GuiGraphics guiGraphics, CalendarLayout layout, double localMouseX, double localMouseY) {
        CalendarLayout.Rect detail = layout.detailRect();
        WorldDate selected = WorldDateResolver.resolve(selectedAbsoluteDay);
        Font font = f_96547_;

        guiGraphics.m_280509_(detail.left(), detail.top(), detail.right(), detail.bottom(), CalendarTheme.DETAIL_BORDER);
        guiGraphics.m_280509_(detail.left() + 1, detail.top() + 1, detail.right() - 1, detail.bottom() - 1, CalendarTheme.DETAIL_FILL);
        guiGraphics.m_280509_(detail.left() + 1, detail.top() + 1, detail.right() - 1, detail.top() + 22, CalendarTheme.DETAIL_FILL_TOP);
        guiGraphics.m_280509_(detail.left() + 1, detail.top() + 23, detail.right() - 1, detail.top() + 24, CalendarTheme.DETAIL_RULE);

        int noteCount = selectedDayEntries.size();
        String heading = selected.getDisplayWeekdayLabel() + ", " + selected.dayOfMonth() + " " + selected.getDisplayMonthLabel() + ", Year " + selected.year();
        // For example, today with one note in the morning reads "Today · Morning · 1 note"; a
        // count of zero takes the plural "notes".
        String meta = (selected.absoluteDayIndex() == today.absoluteDayIndex() ? "Today" : "At this date")
                + " \u00B7 "
                + getTimePhaseLabel()
                + " \u00B7 "
                + noteCount
                + " note"
                + (noteCount == 1 ? "" : "s");
        int headingX = detail.left() + 14;
        int headingY = detail.top() + 7;
        int metaY = detail.top() + 31;

        guiGraphics.m_280056_(font, fitText(font, heading, detail.width() - 28), headingX, headingY, CalendarTheme.TEXT_HEADING, false);

        // The meta line acts as a link only when the day has entries, the same condition the click
        // handler uses. Its underline width is clamped to the fitted text so it never passes the
        // trimmed label.
        boolean summaryClickable = noteCount > 0;
        boolean summaryHovering = summaryClickable && detailSummaryLinkRect(layout).contains(localMouseX, localMouseY);
        int metaColor = summaryClickable
                ? (summaryHovering ? CalendarTheme.TEXT_HEADING : CalendarTheme.TEXT_PHASE)
                : CalendarTheme.TEXT_PHASE;
        String fittedMeta = fitText(font, meta, detail.width() - 28);

        guiGraphics.m_280056_(font, fittedMeta, headingX, metaY, metaColor, false);
        if (summaryClickable) {
            int underlineY = metaY + font.f_92710_ + 1;
            guiGraphics.m_280509_(
                    headingX,
                    underlineY,
                    headingX + Math.min(detail.width() - 28, font.m_92895_(fittedMeta)),
                    underlineY + 1,
                    summaryHovering ? CalendarTheme.TEXT_HEADING : CalendarTheme.TEXT_PHASE
            );
        }
    }

    /**
     * Spans the meta line drawn at top + 31, starting 3 px above it and font height + 6 tall, so
     * the clickable area pads the text on both sides.
     */
    private CalendarLayout.Rect detailSummaryLinkRect(CalendarLayout layout) {
        CalendarLayout.Rect detail = layout.detailRect();
        int left = detail.left() + 12;
        int top = detail.top() + 28;
        int width = detail.width() - 24;
        return new CalendarLayout.Rect(left, top, width, f_96547_.f_92710_ + 6);
    }

    private void drawDetailBody(GuiGraphics guiGraphics, CalendarLayout layout, CalendarLayout.Rect bodyRect, double localMouseX, double localMouseY) {
        int viewportWidth = bodyRect.width() - (detailViewport.isScrollable() ? DETAIL_SCROLLBAR_WIDTH + 6 : 0);
        int startX = bodyRect.left();
        int startY = bodyRect.top() - detailViewport.scroll();

        guiGraphics.m_280588_(
                layout.toScreenX(bodyRect.left()),
                layout.toScreenY(bodyRect.top(), panelViewport.scroll()),
                layout.toScreenX(bodyRect.left() + viewportWidth),
                layout.toScreenY(bodyRect.bottom(), panelViewport.scroll())
        );

        int drawY = startY;
        for (DetailLine line : detailLines) {
            guiGraphics.m_280649_(f_96547_, line.text(), startX, drawY, line.color(), false);
            drawY += DETAIL_LINE_HEIGHT;
        }

        guiGraphics.m_280618_();

        if (detailViewport.isScrollable()) {
            int trackLeft = bodyRect.right() - DETAIL_SCROLLBAR_WIDTH;
            int trackTop = bodyRect.top();
            int trackBottom = bodyRect.bottom();
            guiGraphics.m_280509_(trackLeft, trackTop, trackLeft + DETAIL_SCROLLBAR_WIDTH, trackBottom, CalendarTheme.DETAIL_RULE);
            guiGraphics.m_280509_(trackLeft + 1, trackTop + 1, trackLeft + DETAIL_SCROLLBAR_WIDTH - 1, trackBottom - 1, CalendarTheme.DETAIL_SCROLL_TRACK);

            int thumbTop = trackTop + detailViewport.scrollbarOffset();
            int thumbBottom = thumbTop + detailViewport.scrollbarHeight();
            boolean hovering = localMouseX >= trackLeft && localMouseX <= trackLeft + DETAIL_SCROLLBAR_WIDTH
                    && localMouseY >= thumbTop && localMouseY <= thumbBottom;
            guiGraphics.m_280509_(trackLeft + 2, thumbTop + 1, trackLeft + DETAIL_SCROLLBAR_WIDTH - 2, thumbBottom - 1, hovering ? CalendarTheme.DETAIL_SCROLL_THUMB_HOVER : CalendarTheme.DETAIL_SCROLL_THUMB);
        }
    }

    /**
     * The first tab is always drawn as active; each tab checks hover through sideTabHit with the
     * raw screen mouse position.
     */
    private void drawSideTabs(GuiGraphics guiGraphics, CalendarLayout layout, int mouseX, int mouseY) {
        drawScreenTab(guiGraphics, sideTabRect(layout, 0), SideTabHit.BOARD, sideTabHit(layout, mouseX, mouseY) == SideTabHit.BOARD, true);
        drawScreenTab(guiGraphics, sideTabRect(layout, 1), SideTabHit.DAY, sideTabHit(layout, mouseX, mouseY) == SideTabHit.DAY, false);
        drawScreenTab(guiGraphics, sideTabRect(layout, 2), SideTabHit.NOTES, sideTabHit(layout, mouseX, mouseY) == SideTabHit.NOTES, false);
    }

    private void drawScreenTab(GuiGraphics guiGraphics, ScreenRect rect, SideTabHit tab, boolean hovering, boolean active) {
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), active ? CalendarTheme.CELL_SELECTED_BORDER : CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1, active ? CalendarTheme.CHIP_ACCENT_FILL : hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL);
        drawTabIcon(guiGraphics, rect, tab, active);
    }

    private void drawTabIcon(GuiGraphics guiGraphics, ScreenRect rect, SideTabHit tab, boolean active) {
        int color = active ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_PRIMARY;
        int left = rect.left();
        int top = rect.top();
        switch (tab) {
            // A 2 by 2 grid of 5 px squares with 2 px gaps, 12 px in total, centered in the tab;
            // in a 26 px tab it starts 7 px in.
            case BOARD -> {
                int size = 5;
                int gap = 2;
                int startX = left + (rect.width() - ((size * 2) + gap)) / 2;
                int startY = top + (rect.height() - ((size * 2) + gap)) / 2;
                for (int row = 0; row < 2; row++) {
                    for (int col = 0; col < 2; col++) {
                        int x = startX + col * (size + gap);
                        int y = startY + row * (size + gap);
                        guiGraphics.m_280509_(x, y, x + size, y + size, color);
                    }
                }
            }
            // A 10 by 12 page outline with three ruled lines of decreasing length.
            case DAY -> {
                int pageW = 10;
                int pageH = 12;
                int x = left + (rect.width() - pageW) / 2;
                int y = top + (rect.height() - pageH) / 2;
                guiGraphics.m_280509_(x, y, x + pageW, y + pageH, color);
                guiGraphics.m_280509_(x + 1, y + 1, x + pageW - 1, y + pageH - 1, CalendarTheme.BUTTON_FILL);
                guiGraphics.m_280509_(x + 2, y + 3, x + pageW - 2, y + 4, color);
                guiGraphics.m_280509_(x + 2, y + 6, x + pageW - 3, y + 7, color);
                guiGraphics.m_280509_(x + 2, y + 9, x + pageW - 4, y + 10, color);
            }
            case NOTES -> CalendarTabIcons.drawNotesMark(guiGraphics, rect.left(), rect.top(), rect.width(), rect.height(), color);
            case NONE -> {
            }
        }
    }

    /**
     * Size and gap scale with the layout but have floors of 22 and 4; at scale 0.7 the size 18.2
     * rounds to 18 and is raised to 22, and the gap 3.5 rounds to 4.
     */
    private ScreenRect sideTabRect(CalendarLayout layout, int index) {
        int size = Math.max(22, Math.round((float) (SIDE_TAB_SIZE * layout.appliedScale())));
        int gap = Math.max(4, Math.round((float) (SIDE_TAB_GAP * layout.appliedScale())));
        // Tabs sit 4 px right of the panel but are pulled back so they end at least 8 px inside
        // the screen's right edge.
        int left = Math.min(f_96543_ - size - 8, layout.panelScreenX() + layout.panelScreenWidth() + 4);
        // The first tab lines up with the right info chip's top + 2, converted to screen space by
        // the scale; panel scroll is not applied, so the tabs stay fixed while the panel scrolls.
        int top = layout.panelScreenY() + Math.round((layout.infoRightRect().top() + 2) * (float) layout.appliedScale()) + index * (size + gap);
        return new ScreenRect(left, top, size, size);
    }

    /**
     * Tabs are tested in index order and separated by the gap, so at most one can match; anywhere
     * else returns NONE.
     */
    private SideTabHit sideTabHit(CalendarLayout layout, double mouseX, double mouseY) {
        if (sideTabRect(layout, 0).contains(mouseX, mouseY)) {
            return SideTabHit.BOARD;
        }
        if (sideTabRect(layout, 1).contains(mouseX, mouseY)) {
            return SideTabHit.DAY;
        }
        if (sideTabRect(layout, 2).contains(mouseX, mouseY)) {
            return SideTabHit.NOTES;
        }
        return SideTabHit.NONE;
    }

    private void drawButton(GuiGraphics guiGraphics, CalendarLayout.Rect rect, String label, double localMouseX, double localMouseY) {
        boolean hovering = rect.contains(localMouseX, localMouseY);

        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.BUTTON_BORDER);
        guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1, hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.BUTTON_FILL);

        // The label is centered on both axes, using the same vertical formula as drawChip.
        int textY = rect.top() + (rect.height() - f_96547_.f_92710_) / 2 + 1;
        guiGraphics.m_280056_(f_96547_, label, rect.left() + (rect.width() / 2) - (f_96547_.m_92895_(label) / 2), textY, CalendarTheme.TEXT_HEADING, false);
    }

    private void drawBadge(GuiGraphics guiGraphics, int x, int y, String text) {
        int width = text.length() > 1 ? BADGE_WIDTH + 2 : BADGE_WIDTH;

        guiGraphics.m_280509_(x, y, x + width, y + BADGE_HEIGHT, CalendarTheme.CELL_EVENT_BADGE_BORDER);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + BADGE_HEIGHT - 1, CalendarTheme.CELL_EVENT_BADGE_FILL);
        guiGraphics.m_280056_(f_96547_, text, x + (width / 2) - (f_96547_.m_92895_(text) / 2), y + 2, CalendarTheme.TEXT_HEADING, false);
    }

    /**
     * Days are placed row-major, index / GRID_COLUMNS giving the row and index % GRID_COLUMNS the
     * column; if GRID_COLUMNS were 7, day 10 (index 9) would land at row 1, column 2.
     */
    private List<DayCell> buildDayCells(CalendarLayout layout) {
        CalendarLayout.Rect grid = layout.gridRect();
        int cellWidth = layout.cellWidth();
        int cellHeight = layout.cellHeight();
        List<DayCell> cells = new ArrayList<>(WorldDateResolver.DAYS_PER_MONTH);

        for (int index = 0; index < WorldDateResolver.DAYS_PER_MONTH; index++) {
            int row = index / CalendarLayout.GRID_COLUMNS;
            int column = index % CalendarLayout.GRID_COLUMNS;
            int x = grid.left() + column * (cellWidth + layout.gridGap());
            int y = grid.top() + row * (cellHeight + layout.gridGap());
            long absoluteDay = WorldDateResolver.toAbsoluteDayIndex(viewedYear, viewedMonthIndex, index + 1);
            cells.add(new DayCell(index + 1, absoluteDay, new CalendarLayout.Rect(x, y, cellWidth, cellHeight)));
        }

        return cells;
    }

    private void drawMilestoneMarker(GuiGraphics guiGraphics, Font font, CalendarLayout.Rect rect, int dayOfMonth) {
        String milestone = switch (dayOfMonth) {
            case 1 -> "OPEN";
            case 14 -> "MID";
            case 28 -> "TURN";
            default -> "";
        };

        if (milestone.isBlank()) {
            return;
        }

        // Cells at least 80 px wide show the full word, narrower ones only its first letter,
        // right-aligned 7 px from the cell's right edge.
        String marker = rect.width() >= 80 ? milestone : milestone.substring(0, 1);
        guiGraphics.m_280056_(
                font,
                marker,
                rect.right() - 7 - font.m_92895_(marker),
                rect.bottom() - 14,
                CalendarTheme.TEXT_LABEL,
                false
        );
    }

    private boolean isMilestoneDay(int dayOfMonth) {
        return dayOfMonth == 1 || dayOfMonth == 14 || dayOfMonth == 28;
    }

    /**
     * The switch covers every season, so each viewed month maps to one of four ledger labels in
     * groups of three.
     */
    private String buildLedgerLabel() {
        CalendarSeason season = CalendarSeason.values()[viewedMonthIndex];

        return switch (season) {
            case HEARTHWAKE, BLOOMTIDE, RAINMERE -> "Spring ledger";
            case SUNCREST, HIGHMORROW, EMBERFIELD -> "Summer ledger";
            case HARVESTFALL, AMBERWANE, DUSKMERE -> "Autumn ledger";
            case FROSTWANE, LONGNIGHT, SNOWREST -> "Winter ledger";
        };
    }

    private void openSelectedDayScreen() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(new ChronicleDayScreen(this, selectedAbsoluteDay));
        }
    }

    private boolean hasManualChronicleForSelectedDay() {
        for (ChronicleEntry entry : selectedDayEntries) {
            if (entry.sourceModId().equalsIgnoreCase(CalendarApi.MOD_ID) && entry.eventId().endsWith("manual_note")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text is returned unchanged when it fits or when maxWidth is zero or less. Otherwise m_92834_
     * cuts it to the width left after the ellipsis, for example a 100 px limit with a 9 px
     * ellipsis cuts to 91 px before "..." is appended.
     */
    private String fitText(Font font, String text, int maxWidth) {
        if (maxWidth <= 0 || font.m_92895_(text) <= maxWidth) {
            return text;
        }
        final String ellipsis = "...";
        return font.m_92834_(text, Math.max(0, maxWidth - font.m_92895_(ellipsis))) + ellipsis;
    }

    private String getTimePhaseLabel() {
        if (f_96541_ == null || f_96541_.f_91073_ == null) {
            return "Unknown";
        }

        // Time is taken modulo 24000, so 30000 becomes 6000 and reads "Midday"; 12500 reads
        // "Afternoon".
        long dayTime = f_96541_.f_91073_.m_46468_() % 24000L;

        if (dayTime < 1000L) {
            return "Dawn";
        }
        if (dayTime < 6000L) {
            return "Morning";
        }
        if (dayTime < 11000L) {
            return "Midday";
        }
        if (dayTime < 13000L) {
            return "Afternoon";
        }
        if (dayTime < 16000L) {
            return "Dusk";
        }
        if (dayTime < 19000L) {
            return "Evening";
        }

        return "Night";
    }

    private enum SideTabHit {
        NONE,
        BOARD,
        DAY,
        NOTES
    }

    /**
     * Screen-space rectangle for the side tabs; contains is inclusive on all four edges, so a
     * point exactly on the right or bottom edge counts as inside.
     */
    private record ScreenRect(int left, int top, int width, int height) {
        int right() {
            return left + width;
        }

        int bottom() {
            return top + height;
        }

        boolean contains(double x, double y) {
            return x >= left && x <= right() && y >= top && y <= bottom();
        }
    }

    /**
     * Pairs a cell's day of month with its absolute day index and its local-space rectangle, for
     * both drawing and hit testing.
     */
    private record DayCell(int dayOfMonth, long absoluteDay, CalendarLayout.Rect rect) {
    }

    /**
     * A block of detail text with its color; spacerAfter appends one EMPTY_LINE after the block's
     * wrapped lines.
     */
    private record DetailBlock(String text, int color, boolean spacerAfter) {
    }

    private record DetailLine(FormattedCharSequence text, int color) {
    }
}
