/*
 * Shows the chronicle entries recorded for one absolute day, fetched through CalendarChronicleApi
 * from the integrated server's level, and lets the player move between an overview, a list of
 * entries and a reading view of one entry. It also lets the player change the UI scale and open
 * ChronicleComposeScreen to add a note. The entry list, selected index, active ViewMode, two
 * scroll viewports and the cached detail lines are shared by the input handlers and the drawing
 * code. refreshEntries reloads that state, and it is also handed to the compose screen as a
 * callback. No geometry is stored: every handler rebuilds the layout and card rectangles from the
 * current screen fields and scale setting, converting mouse positions into local units before
 * hit-testing. syncViewports runs after each change to scale, view or selection, and again at the
 * start of every render.
 */
package com.albevo.calendar.client;

import com.albevo.calendar.api.CalendarApi;
import com.albevo.calendar.api.CalendarChronicleApi;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEntry;
import com.albevo.calendar.chronicle.ChronicleEventIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

/**
 * Everything but the side tabs is drawn in local layout units inside a scaled transform, so hit
 * tests first convert mouse coordinates with toLocalX/toLocalY.
 */
public final class ChronicleDayScreen extends Screen {
    /**
     * Vertical stride of one list row. A row is drawn 27 units tall, leaving a 3-unit gap, and
     * click-to-row mapping divides by this stride.
     */
    private static final int ENTRY_ROW_HEIGHT = 30;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int DETAIL_LINE_HEIGHT = 12;
    /**
     * Height of the Overview/Entries tab bar; contentCard also uses it to push the card below the
     * bar.
     */
    private static final int LOCAL_TAB_HEIGHT = 22;

    private final CalendarScreen parent;
    /**
     * Day number passed to the chronicle API and to the compose screen; worldDate is resolved from
     * it once in the constructor.
     */
    private final long absoluteDay;
    private final WorldDate worldDate;

    /**
     * Immutable and sorted newest first by gameTime; it stays empty until refreshEntries runs.
     */
    private List<ChronicleEntry> entries = List.of();
    /**
     * -1 means nothing is selected. Any other value is only read through selectedEntry, which
     * bounds-checks it against entries.
     */
    private int selectedEntryIndex = -1;
    /**
     * READING has no local tab of its own; it is reached by clicking a row or the left title
     * button, and left through the left button or either tab.
     */
    private ViewMode activeView = ViewMode.OVERVIEW;

    private final CalendarViewport listViewport = new CalendarViewport(10);
    private final CalendarViewport detailViewport = new CalendarViewport(10);
    /**
     * Text lines shown in the reading view, rebuilt from the selected entry by rebuildDetailLines
     * and measured by detailContentHeight.
     */
    private List<DetailLine> detailLines = List.of();

    public ChronicleDayScreen(CalendarScreen parent, long absoluteDay) {
        super(Component.m_237113_("Day Chronicle"));
        this.parent = parent;
        this.absoluteDay = absoluteDay;
        // Entries are not loaded here; the list stays empty until m_7856_ calls refreshEntries.
        this.worldDate = WorldDateResolver.resolve(absoluteDay);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Loads the day's entries every time this runs, so returning from the compose screen also
        // shows fresh data alongside the refreshEntries callback.
        refreshEntries();
    }

    /**
     * Reloads the day's entries, then repairs the selection and view so they still fit the new
     * list, and re-measures the viewports.
     */
    public void refreshEntries() {
        List<ChronicleEntry> resolved = new ArrayList<>(resolveDayEntries());
        // Sorts by gameTime descending, so the latest entry becomes index 0 and is the default
        // selection.
        resolved.sort(Comparator.comparingLong(ChronicleEntry::gameTime).reversed());
        this.entries = List.copyOf(resolved);

        // With no entries, the reading view has nothing to show, so it falls back to OVERVIEW; an
        // ENTRIES view stays and shows the empty-list hint.
        if (this.entries.isEmpty()) {
            this.selectedEntryIndex = -1;
            if (this.activeView == ViewMode.READING) {
                this.activeView = ViewMode.OVERVIEW;
            }
        } else if (this.selectedEntryIndex < 0 || this.selectedEntryIndex >= this.entries.size()) {
            this.selectedEntryIndex = 0;
        }

        // The detail lines must be rebuilt before syncViewports, which measures them to size the
        // reading viewport.
        rebuildDetailLines();
        syncViewports();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    /**
     * Polls GLFW directly for either Control key instead of using the modifiers argument, so the
     * mouse-wheel handler, which has no modifiers, can use the same check.
     */
    private boolean isControlZoomDown() {
        // Falls back to the static client instance when f_96541_ has not been set on this screen.
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        long window = minecraft.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
            || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key matched by the client's f_92092_ mapping closes this screen before any zoom key is
        // checked.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }

        CalendarClientSettings settings = CalendarClientSettings.get();
        // Ctrl with '=' or keypad '+' zooms in; each scale change is followed by syncViewports
        // because the body rectangles change size with the scale.
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_EQUAL || keyCode == GLFW.GLFW_KEY_KP_ADD)) {
            settings.zoomInScreenScale();
            syncViewports();
            return true;
        }
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_MINUS || keyCode == GLFW.GLFW_KEY_KP_SUBTRACT)) {
            settings.zoomOutScreenScale();
            syncViewports();
            return true;
        }
        // The bracket keys and '0' change or reset the scale without needing Control, unlike the
        // '=' and '-' shortcuts above.
        if (keyCode == GLFW.GLFW_KEY_LEFT_BRACKET) {
            settings.zoomOutScreenScale();
            syncViewports();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT_BRACKET) {
            settings.zoomInScreenScale();
            syncViewports();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_0) {
            settings.resetScreenScale();
            syncViewports();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        CalendarSecondaryPageLayout layout = layout();
        boolean zooming = isControlZoomDown();
        if (zooming && layout.containsScreen(mouseX, mouseY)) {
            CalendarClientSettings settings = CalendarClientSettings.get();
            // Any delta that is not positive, including zero, zooms out.
            if (delta > 0.0) {
                settings.zoomInScreenScale();
            } else {
                settings.zoomOutScreenScale();
            }
            syncViewports();
            return true;
        }

        // Scrolls outside the panel are left to the superclass, and so are scrolls inside it that
        // hit no scrollable body.
        if (!layout.containsScreen(mouseX, mouseY)) {
            return super.m_6050_(mouseX, mouseY, delta);
        }

        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY);

        if (this.activeView == ViewMode.ENTRIES && entriesBodyRect().contains(localMouseX, localMouseY)) {
            if (this.listViewport.isScrollable()) {
                // The delta is negated and multiplied by 20, so one wheel notch up (delta 1.0)
                // calls scrollBy(-20) and moves 20 units toward the top.
                this.listViewport.scrollBy(-delta * 20.0);
                return true;
            }
        }
        if (this.activeView == ViewMode.READING && readingBodyRect().contains(localMouseX, localMouseY)) {
            if (this.detailViewport.isScrollable()) {
                this.detailViewport.scrollBy(-delta * 20.0);
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        CalendarSecondaryPageLayout layout = layout();
        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY);

        // Side tabs use screen-pixel rectangles, so they are tested with the raw mouse position
        // and before the outside-panel check, which would otherwise close the screen. A hit on the
        // DAY tab falls through, since it stands for this screen.
        SideTabHit sideTab = sideTabHit(mouseX, mouseY);
        if (sideTab == SideTabHit.BOARD) {
            m_7379_();
            return true;
        }
        if (sideTab == SideTabHit.NOTES) {
            openCompose();
            return true;
        }

        // Tested before the outside-panel check so a hit on the chip cycles the scale preset
        // instead of closing the screen.
        if (scaleChipRect().contains(localMouseX, localMouseY)) {
            CalendarClientSettings.get().cycleScreenScalePreset();
            syncViewports();
            return true;
        }

        // Any other click outside the scaled panel returns to the parent screen.
        if (!layout.containsScreen(mouseX, mouseY)) {
            m_7379_();
            return true;
        }

        if (backRect().contains(localMouseX, localMouseY)) {
            m_7379_();
            return true;
        }

        for (LocalTab tab : LocalTab.values()) {
            if (localTabRect(tab).contains(localMouseX, localMouseY)) {
                // Clicking either tab also leaves READING, because only OVERVIEW maps to itself
                // and every other tab maps to ENTRIES.
                this.activeView = tab == LocalTab.OVERVIEW ? ViewMode.OVERVIEW : ViewMode.ENTRIES;
                syncViewports();
                return true;
            }
        }

        CalendarContentCard card = contentCard();
        // Both title buttons may be absent from the card, so each is null-checked before
        // hit-testing.
        if (card.rightActionButton() != null && card.rightActionButton().contains(localMouseX, localMouseY)) {
            openCompose();
            return true;
        }
        if (card.leftActionButton() != null && card.leftActionButton().contains(localMouseX, localMouseY)) {
            // The left button toggles between the list and the reading view; from OVERVIEW or
            // ENTRIES it only opens READING when an entry is selected.
            if (this.activeView == ViewMode.READING) {
                this.activeView = ViewMode.ENTRIES;
            } else if (selectedEntry() != null) {
                this.activeView = ViewMode.READING;
            }
            syncViewports();
            return true;
        }

        if (this.activeView == ViewMode.ENTRIES && entriesBodyRect().contains(localMouseX, localMouseY)) {
            CalendarSecondaryPageLayout.Rect body = entriesBodyRect();
            // Converts the click to an offset inside the scrolled list. For example, a click 75
            // units below the body top with scroll 20 gives localY 95, so index 95 / 30 = 3, the
            // fourth entry; clicks in a row's 3-unit gap select the row above it.
            int localY = (int) Math.floor(localMouseY - body.top() + this.listViewport.scroll());
            int index = localY / ENTRY_ROW_HEIGHT;
            if (index >= 0 && index < this.entries.size()) {
                this.selectedEntryIndex = index;
                // Detail lines are rebuilt for the new selection before the reading viewport is
                // re-measured.
                rebuildDetailLines();
                syncViewports();
                this.activeView = ViewMode.READING;
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        CalendarSecondaryPageLayout layout = layout();
        // Re-measures both viewports every frame, so window resizes and scale changes made
        // elsewhere are reflected before anything is drawn.
        syncViewports();
        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY);

        // Bounds drawing to the layout's UI rectangle in screen pixels; it is closed by the
        // m_280618_ call after the local drawing.
        guiGraphics.m_280588_(
            layout.uiScreenX(),
            layout.uiScreenY(),
            layout.uiScreenX() + layout.uiScreenWidth(),
            layout.uiScreenY() + layout.uiScreenHeight()
        );

        // Shifts the pose by uiScreenX/uiScreenY and scales x and y by appliedScale, so the panel
        // code below can draw in local layout units.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(layout.uiScreenX(), layout.uiScreenY(), 0.0);
        guiGraphics.m_280168_().m_85841_((float) layout.appliedScale(), (float) layout.appliedScale(), 1.0F);

        CalendarSecondaryPageLayout.Rect panel = layout.panel();
        CalendarSecondaryPageLayout.Rect header = layout.header();
        CalendarSecondaryPageLayout.Rect content = layout.content();
        CalendarContentCard card = contentCard();

        // Drop shadow: the panel rectangle widened by 5 on the left and right and shifted 5 down,
        // drawn before the frame so the frame covers all of it except the edges.
        guiGraphics.m_280509_(panel.left() - 5, panel.top() + 5, panel.right() + 5, panel.bottom() + 5, CalendarTheme.PANEL_SHADOW);
        guiGraphics.m_280509_(panel.left(), panel.top(), panel.right(), panel.bottom(), CalendarTheme.PANEL_FRAME);
        guiGraphics.m_280509_(panel.left() + 1, panel.top() + 1, panel.right() - 1, panel.bottom() - 1, CalendarTheme.PANEL_OUTER);
        // The inner fill is inset 10 units, leaving a visible band of the outer colour around the
        // page.
        guiGraphics.m_280509_(panel.left() + 10, panel.top() + 10, panel.right() - 10, panel.bottom() - 10, CalendarTheme.PANEL_INNER);

        drawBackButton(guiGraphics, backRect(), localMouseX, localMouseY);
        drawHeader(guiGraphics, header);
        guiGraphics.m_280509_(content.left(), header.bottom() + 4, content.right(), header.bottom() + 5, CalendarTheme.PANEL_RULE_ACCENT);
        drawLocalTabs(guiGraphics, localMouseX, localMouseY);
        drawContentCard(guiGraphics, card, layout, localMouseX, localMouseY);
        drawScaleChip(guiGraphics, scaleChipRect(), localMouseX, localMouseY);

        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280618_();

        // Side tabs are drawn after the transform is popped because their rectangles and the mouse
        // position are in screen pixels.
        drawSideTabs(guiGraphics, mouseX, mouseY);
    }

    private void drawHeader(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect header) {
        int textLeft = backRect().right() + 10;
        int textRight = header.right() - 10;
        // Keeps at least 120 units for the date text even when the header is narrower, so the date
        // may run past textRight.
        int textWidth = Math.max(120, textRight - textLeft);
        // Builds a line such as weekday, day number, month label and year joined by a middle dot,
        // then truncates it with fitText.
        String dateLine = this.worldDate.getDisplayWeekdayLabel()
            + ", " + this.worldDate.dayOfMonth() + " " + this.worldDate.getDisplayMonthLabel()
            + " \u00b7 Year " + this.worldDate.year();

        guiGraphics.m_280056_(this.f_96547_, "DAY LOG", textLeft, header.top() + 4, CalendarTheme.TEXT_HEADING, false);
        guiGraphics.m_280056_(this.f_96547_, fitText(dateLine, textWidth), textLeft, header.top() + 20, CalendarTheme.TEXT_ACCENT, false);
    }

    private void drawBackButton(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, double mouseX, double mouseY) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.BUTTON_BORDER);
        guiGraphics.m_280509_(
            rect.left() + 1,
            rect.top() + 1,
            rect.right() - 1,
            rect.bottom() - 1,
            hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.BUTTON_FILL
        );
        String label = "<";
        guiGraphics.m_280056_(
            this.f_96547_,
            label,
            rect.left() + rect.width() / 2 - this.f_96547_.m_92895_(label) / 2,
            rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
            CalendarTheme.TEXT_HEADING,
            false
        );
    }

    private void drawScaleChip(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, double mouseX, double mouseY) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(
            rect.left() + 1,
            rect.top() + 1,
            rect.right() - 1,
            rect.bottom() - 1,
            hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL
        );
        // The chip shows the current scale label from the shared client settings, so it changes as
        // soon as any zoom input updates those settings.
        String label = CalendarClientSettings.get().getScreenScaleLabel();
        guiGraphics.m_280056_(
            this.f_96547_,
            label,
            rect.left() + rect.width() / 2 - this.f_96547_.m_92895_(label) / 2,
            rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
            CalendarTheme.TEXT_PRIMARY,
            false
        );
    }

    private void drawLocalTabs(GuiGraphics guiGraphics, double mouseX, double mouseY) {
        for (LocalTab tab : LocalTab.values()) {
            CalendarSecondaryPageLayout.Rect rect = localTabRect(tab);
            // In READING neither tab is drawn as active, because both conditions test only
            // OVERVIEW and ENTRIES.
            boolean active = (tab == LocalTab.OVERVIEW && this.activeView == ViewMode.OVERVIEW)
                || (tab == LocalTab.ENTRIES && this.activeView == ViewMode.ENTRIES);
            boolean hovering = rect.contains(mouseX, mouseY);
            guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), active ? CalendarTheme.CELL_SELECTED_BORDER : CalendarTheme.CHIP_BORDER);
            guiGraphics.m_280509_(
                rect.left() + 1,
                rect.top() + 1,
                rect.right() - 1,
                rect.bottom() - 1,
                active ? CalendarTheme.CHIP_ACCENT_FILL : hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL
            );
            guiGraphics.m_280056_(
                this.f_96547_,
                tab.label,
                rect.left() + rect.width() / 2 - this.f_96547_.m_92895_(tab.label) / 2,
                rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
                active ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_PRIMARY,
                false
            );
        }
    }

    private void drawContentCard(GuiGraphics guiGraphics, CalendarContentCard card, CalendarSecondaryPageLayout layout, double mouseX, double mouseY) {
        String title = switch (this.activeView) {
            case OVERVIEW -> "Overview";
            case ENTRIES -> "Entries for this day";
            // In READING the title is the selected entry's list title, truncated to the title bar
            // width minus 92, but never below 110 units.
            case READING -> selectedEntry() == null ? "Selected note" : fitText(listTitle(selectedEntry()), Math.max(110, card.titleBar().width() - 92));
        };
        guiGraphics.m_280509_(card.outer().left(), card.outer().top(), card.outer().right(), card.outer().bottom(), CalendarTheme.DETAIL_BORDER);
        guiGraphics.m_280509_(card.outer().left() + 1, card.outer().top() + 1, card.outer().right() - 1, card.outer().bottom() - 1, CalendarTheme.PANEL_INNER);
        guiGraphics.m_280509_(card.titleBar().left(), card.titleBar().top(), card.titleBar().right(), card.titleBar().bottom(), CalendarTheme.DETAIL_FILL_TOP);
        guiGraphics.m_280509_(card.titleBar().left(), card.titleBar().bottom(), card.titleBar().right(), card.titleBar().bottom() + 1, CalendarTheme.DETAIL_RULE);

        if (card.leftActionButton() != null) {
            // The left button gets BACK_TO_LIST in READING and OPEN_NOTE otherwise;
            // drawTitleActionIcon draws both with the same arrow shape.
            drawTitleActionButton(guiGraphics, card.leftActionButton(), mouseX, mouseY, this.activeView == ViewMode.READING ? TitleAction.BACK_TO_LIST : TitleAction.OPEN_NOTE);
        }
        if (card.rightActionButton() != null) {
            drawTitleActionButton(guiGraphics, card.rightActionButton(), mouseX, mouseY, TitleAction.PLUS);
        }

        // The title starts 52 units in when the left button occupies the start of the bar,
        // otherwise 12.
        int titleLeft = card.titleBar().left() + (card.leftActionButton() != null ? 52 : 12);
        guiGraphics.m_280056_(this.f_96547_, title, titleLeft, card.titleBar().top() + 8, CalendarTheme.TEXT_LABEL, false);

        switch (this.activeView) {
            case OVERVIEW -> drawOverview(guiGraphics, layout, card.body());
            case ENTRIES -> drawEntries(guiGraphics, layout, card.body(), mouseX, mouseY);
            case READING -> drawReading(guiGraphics, layout, card.body());
        }
    }

    private void drawTitleActionButton(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, double mouseX, double mouseY, TitleAction action) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.BUTTON_BORDER);
        guiGraphics.m_280509_(
            rect.left() + 1,
            rect.top() + 1,
            rect.right() - 1,
            rect.bottom() - 1,
            hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_ACCENT_FILL
        );
        drawTitleActionIcon(guiGraphics, rect, action);
    }

    private void drawTitleActionIcon(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, TitleAction action) {
        int color = CalendarTheme.TEXT_HEADING;
        switch (action) {
            case PLUS -> guiGraphics.m_280056_(this.f_96547_, "+", rect.left() + rect.width() / 2 - this.f_96547_.m_92895_("+") / 2, rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2, color, false);
            // Draws an arrow from filled rectangles: a one-unit shaft at midY, two 3-wide blocks
            // above and below its left end, and a 1-wide, 5-tall bar at its right end.
            case OPEN_NOTE, BACK_TO_LIST -> {
                int midY = rect.top() + rect.height() / 2;
                int shaftLeft = rect.left() + 8;
                int shaftRight = rect.right() - 9;
                guiGraphics.m_280509_(shaftLeft + 3, midY, shaftRight, midY + 1, color);
                guiGraphics.m_280509_(shaftLeft, midY - 2, shaftLeft + 3, midY, color);
                guiGraphics.m_280509_(shaftLeft, midY + 1, shaftLeft + 3, midY + 3, color);
                guiGraphics.m_280509_(shaftRight - 1, midY - 4, shaftRight, midY + 1, color);
            }
        }
    }

    private void drawOverview(GuiGraphics guiGraphics, CalendarSecondaryPageLayout layout, CalendarSecondaryPageLayout.Rect body) {
        // The body is converted to screen pixels, since the bounds call works outside the local
        // transform set up in m_88315_.
        guiGraphics.m_280588_(
            layout.toScreenX(body.left()),
            layout.toScreenY(body.top()),
            layout.toScreenX(body.right()),
            layout.toScreenY(body.bottom())
        );

        int left = body.left() + 12;
        int y = body.top() + 10;
        // Each drawInfoLine returns the next baseline, placing rows 22 units apart from 10 units
        // below the body top.
        y = drawInfoLine(guiGraphics, left, y, "Current light", phaseOnly());
        y = drawInfoLine(guiGraphics, left, y, "Recorded entries", String.valueOf(this.entries.size()));
        y = drawInfoLine(guiGraphics, left, y, "Day tone", journalToneLabel());
        y = drawInfoLine(guiGraphics, left, y, "Season page", buildLedgerLabel());

        guiGraphics.m_280618_();
    }

    private int drawInfoLine(GuiGraphics guiGraphics, int x, int y, String label, String value) {
        String text = label + " \u00b7 " + value;
        guiGraphics.m_280056_(this.f_96547_, text, x, y, CalendarTheme.TEXT_PRIMARY, false);
        return y + 22;
    }

    private void drawEntries(GuiGraphics guiGraphics, CalendarSecondaryPageLayout layout, CalendarSecondaryPageLayout.Rect body, double mouseX, double mouseY) {
        // The empty-list hint is drawn without the clip or the scrollbar because it always fits at
        // the top of the body.
        if (this.entries.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, "No chronicle entries yet.", body.left() + 12, body.top() + 12, CalendarTheme.TEXT_MUTED, false);
            guiGraphics.m_280056_(this.f_96547_, "Use + to write the first line for this day.", body.left() + 12, body.top() + 26, CalendarTheme.TEXT_SECONDARY, false);
            return;
        }

        guiGraphics.m_280588_(
            layout.toScreenX(body.left()),
            layout.toScreenY(body.top()),
            layout.toScreenX(body.right()),
            layout.toScreenY(body.bottom())
        );

        // Rows start above the body top by the scroll amount, and the clip set just before hides
        // the parts scrolled out of view.
        int drawY = body.top() - this.listViewport.scroll();
        for (int i = 0; i < this.entries.size(); i++) {
            ChronicleEntry entry = this.entries.get(i);
            CalendarSecondaryPageLayout.Rect row = new CalendarSecondaryPageLayout.Rect(
                body.left(),
                drawY,
                body.width() - (this.listViewport.isScrollable() ? SCROLLBAR_WIDTH + 6 : 0),
                ENTRY_ROW_HEIGHT - 3
            );
            boolean selected = i == this.selectedEntryIndex;
            boolean hovering = row.contains(mouseX, mouseY);

            guiGraphics.m_280509_(row.left(), row.top(), row.right(), row.bottom(), selected ? CalendarTheme.CELL_SELECTED_BORDER : CalendarTheme.DETAIL_BORDER);
            guiGraphics.m_280509_(row.left() + 1, row.top() + 1, row.right() - 1, row.bottom() - 1, selected ? CalendarTheme.CELL_SELECTED : hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.DETAIL_FILL);
            // A 2-unit-wide vertical marker 8 units in from the row edge, drawn in the accent
            // colour for the selected row.
            guiGraphics.m_280509_(row.left() + 8, row.top() + 8, row.left() + 10, row.bottom() - 8, selected ? CalendarTheme.TEXT_ACCENT : CalendarTheme.TEXT_MUTED);

            int textLeft = row.left() + 18;
            // Text starts 18 units into the row and may use its width minus 28, with at least 60
            // units kept when the row is narrow.
            int textWidth = Math.max(60, row.width() - 28);
            guiGraphics.m_280056_(this.f_96547_, fitText(listTitle(entry), textWidth), textLeft, row.top() + 4, selected ? CalendarTheme.TEXT_HEADING : CalendarTheme.TEXT_PRIMARY, false);
            guiGraphics.m_280056_(this.f_96547_, fitText(listMeta(entry), textWidth), textLeft, row.top() + 17, selected ? CalendarTheme.TEXT_ACCENT : CalendarTheme.TEXT_MUTED, false);

            drawY += ENTRY_ROW_HEIGHT;
        }

        guiGraphics.m_280618_();
        // Drawn after the clip is closed; drawScrollbar returns at once when the viewport cannot
        // scroll.
        drawScrollbar(guiGraphics, layout, body, this.listViewport);
    }

    private void drawReading(GuiGraphics guiGraphics, CalendarSecondaryPageLayout layout, CalendarSecondaryPageLayout.Rect body) {
        // rebuildDetailLines always adds at least three lines, so this message only shows before
        // the first rebuild.
        if (this.detailLines.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, "Choose an entry from Entries to read it here.", body.left() + 12, body.top() + 12, CalendarTheme.TEXT_MUTED, false);
            return;
        }

        guiGraphics.m_280509_(body.left(), body.top(), body.right(), body.bottom(), CalendarTheme.DETAIL_FILL);
        guiGraphics.m_280509_(body.left(), body.top(), body.left() + 1, body.bottom(), CalendarTheme.PANEL_RULE_ACCENT);
        guiGraphics.m_280588_(
            layout.toScreenX(body.left()),
            layout.toScreenY(body.top()),
            layout.toScreenX(body.right()),
            layout.toScreenY(body.bottom())
        );

        int drawY = body.top() + 10 - this.detailViewport.scroll();
        // Wrapping here reserves SCROLLBAR_WIDTH + 4 only while the viewport can scroll, whereas
        // syncViewports measures content height at a width that always leaves SCROLLBAR_WIDTH out.
        int wrapWidth = Math.max(120, body.width() - 18 - (this.detailViewport.isScrollable() ? SCROLLBAR_WIDTH + 4 : 0));
        for (DetailLine line : this.detailLines) {
            // Each detail line is wrapped to the current width and every wrapped piece advances by
            // DETAIL_LINE_HEIGHT.
            for (FormattedCharSequence wrapped : this.f_96547_.m_92923_(line.text(), wrapWidth)) {
                guiGraphics.m_280649_(this.f_96547_, wrapped, body.left() + 10, drawY, line.color(), false);
                drawY += DETAIL_LINE_HEIGHT;
            }
        }

        guiGraphics.m_280618_();
        drawScrollbar(guiGraphics, layout, body, this.detailViewport);
    }

    private void drawSideTabs(GuiGraphics guiGraphics, double mouseX, double mouseY) {
        drawScreenTab(guiGraphics, sideTabRect(0), SideTabHit.BOARD, sideTabRect(0).contains(mouseX, mouseY), false);
        // DAY is always drawn active because this screen is the day view; BOARD and NOTES are
        // drawn as plain or hovered.
        drawScreenTab(guiGraphics, sideTabRect(1), SideTabHit.DAY, sideTabRect(1).contains(mouseX, mouseY), true);
        drawScreenTab(guiGraphics, sideTabRect(2), SideTabHit.NOTES, sideTabRect(2).contains(mouseX, mouseY), false);
    }

    private void drawScreenTab(
        GuiGraphics guiGraphics,
        CalendarSecondaryPageLayout.Rect rect,
        SideTabHit tab,
        boolean hovering,
        boolean active
    ) {
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), active ? CalendarTheme.CELL_SELECTED_BORDER : CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(
            rect.left() + 1,
            rect.top() + 1,
            rect.right() - 1,
            rect.bottom() - 1,
            active ? CalendarTheme.CHIP_ACCENT_FILL : hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL
        );
        drawTabIcon(guiGraphics, rect, tab, active);
    }

    private void drawTabIcon(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, SideTabHit tab, boolean active) {
        int color = active ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_PRIMARY;
        int left = rect.left();
        int top = rect.top();
        switch (tab) {
            case BOARD -> {
                int size = 5;
                int gap = 2;
                // Centres a 2x2 grid of 5-unit squares with a 2-unit gap, 12 units overall; in a
                // 20-unit-wide tab it starts 4 units in.
                int startX = left + (rect.width() - (size * 2 + gap)) / 2;
                int startY = top + (rect.height() - (size * 2 + gap)) / 2;
                for (int row = 0; row < 2; row++) {
                    for (int col = 0; col < 2; col++) {
                        int x = startX + col * (size + gap);
                        int y = startY + row * (size + gap);
                        guiGraphics.m_280509_(x, y, x + size, y + size, color);
                    }
                }
            }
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
        }
    }

    private void drawScrollbar(GuiGraphics guiGraphics, CalendarSecondaryPageLayout layout, CalendarSecondaryPageLayout.Rect body, CalendarViewport viewport) {
        if (!viewport.isScrollable()) {
            return;
        }

        // The track is 8 units wide and sits 2 units in from the body's right edge.
        int trackLeft = body.right() - SCROLLBAR_WIDTH - 2;
        guiGraphics.m_280509_(trackLeft, body.top(), trackLeft + SCROLLBAR_WIDTH, body.bottom(), CalendarTheme.DETAIL_RULE);
        guiGraphics.m_280509_(trackLeft + 1, body.top() + 1, trackLeft + SCROLLBAR_WIDTH - 1, body.bottom() - 1, CalendarTheme.DETAIL_SCROLL_TRACK);

        // The thumb's offset and height come from the viewport, measured from the body top and
        // inset by one unit at each end.
        int thumbTop = body.top() + viewport.scrollbarOffset();
        int thumbBottom = thumbTop + viewport.scrollbarHeight();
        guiGraphics.m_280509_(trackLeft + 2, thumbTop + 1, trackLeft + SCROLLBAR_WIDTH - 2, thumbBottom - 1, CalendarTheme.DETAIL_SCROLL_THUMB);
    }

    /**
     * Sets view and content heights for both viewports; view heights never drop below 24 units
     * even when the body is smaller.
     */
    private void syncViewports() {
        CalendarSecondaryPageLayout.Rect entriesBody = entriesBodyRect();
        this.listViewport.setViewHeight(Math.max(24, entriesBody.height()));
        // List content is the row count times the row stride; for example, five entries give 5 *
        // 30 = 150 units.
        this.listViewport.setContentHeight(this.entries.size() * ENTRY_ROW_HEIGHT);

        // Rebuilt here so the measured height always matches the current selection; this runs on
        // every frame as well as after each input.
        rebuildDetailLines();
        CalendarSecondaryPageLayout.Rect readingBody = readingBodyRect();
        // The width is fixed as if the scrollbar were showing, and detailContentHeight raises it
        // to at least 80.
        int wrapWidth = Math.max(120, readingBody.width() - 18 - SCROLLBAR_WIDTH);
        this.detailViewport.setViewHeight(Math.max(24, readingBody.height()));
        this.detailViewport.setContentHeight(detailContentHeight(wrapWidth));
    }

    /**
     * With no selection, a placeholder message is shown; otherwise the lines hold title, meta,
     * body text and the season ledger, separated by empty spacer lines.
     */
    private void rebuildDetailLines() {
        ChronicleEntry entry = selectedEntry();
        List<DetailLine> lines = new ArrayList<>();
        if (entry == null) {
            lines.add(new DetailLine(Component.m_237113_("This day is still unwritten."), CalendarTheme.TEXT_HEADING));
            lines.add(new DetailLine(Component.m_237119_(), CalendarTheme.TEXT_PRIMARY));
            lines.add(new DetailLine(Component.m_237113_("Open + to leave the first note for this day."), CalendarTheme.TEXT_MUTED));
        } else {
            lines.add(new DetailLine(Component.m_237113_(listTitle(entry)), CalendarTheme.TEXT_HEADING));
            lines.add(new DetailLine(Component.m_237113_(listMeta(entry)), CalendarTheme.TEXT_SOURCE));
            lines.add(new DetailLine(Component.m_237119_(), CalendarTheme.TEXT_PRIMARY));
            // A null or blank detail is replaced with a fixed sentence so the body never appears
            // empty; other text is trimmed.
            String detail = entry.detail() == null || entry.detail().isBlank()
                ? "This entry was saved as a brief mark without longer detail."
                : entry.detail().trim();
            lines.add(new DetailLine(Component.m_237113_(detail), CalendarTheme.TEXT_PRIMARY));
            lines.add(new DetailLine(Component.m_237119_(), CalendarTheme.TEXT_PRIMARY));
            lines.add(new DetailLine(Component.m_237113_("Recorded under " + buildLedgerLabel().toLowerCase(Locale.ROOT) + "."), CalendarTheme.TEXT_MUTED));
        }
        this.detailLines = List.copyOf(lines);
    }

    /**
     * Counts wrapped lines across all detail lines, counting each at least once so empty spacer
     * lines still take height. For example, six lines that each wrap to one line give 6 * 12 + 16
     * = 88 units.
     */
    private int detailContentHeight(int wrapWidth) {
        int lines = 0;
        int width = Math.max(80, wrapWidth);
        for (DetailLine line : this.detailLines) {
            lines += Math.max(1, this.f_96547_.m_92923_(line.text(), width).size());
        }
        // The extra 16 units cover the 10-unit top offset used in drawReading plus bottom space.
        return lines * DETAIL_LINE_HEIGHT + 16;
    }

    private void openCompose() {
        if (this.f_96541_ != null) {
            // The compose screen gets this screen to return to, the same day, and refreshEntries
            // as the callback to run after writing.
            this.f_96541_.m_91152_(new ChronicleComposeScreen(this, this.absoluteDay, this::refreshEntries));
        }
    }

    private String phaseOnly() {
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        // Without a client level there is no time to read, so the overview shows "Unknown".
        if (minecraft.f_91073_ == null) {
            return "Unknown";
        }
        // Only the position within one 24000-tick day is used, so the same phase comes back on
        // every day.
        return phaseFromTime(minecraft.f_91073_.m_46468_() % 24000L);
    }

    /**
     * Maps ticks within a day to a phase label by ascending thresholds; for example, 12000 is not
     * below 11000 but is below 13000, so it gives "Afternoon".
     */
    private String phaseFromTime(long dayTime) {
        if (dayTime < 1000L) return "Dawn";
        if (dayTime < 6000L) return "Morning";
        if (dayTime < 11000L) return "Midday";
        if (dayTime < 13000L) return "Afternoon";
        if (dayTime < 16000L) return "Dusk";
        if (dayTime < 19000L) return "Evening";
        return "Night";
    }

    private String buildLedgerLabel() {
        // The switch expression has no default, so it must cover every season constant; the twelve
        // seasons fall into four groups of three.
        return switch (this.worldDate.season()) {
            case HEARTHWAKE, BLOOMTIDE, RAINMERE -> "Spring ledger";
            case SUNCREST, HIGHMORROW, EMBERFIELD -> "Summer ledger";
            case HARVESTFALL, AMBERWANE, DUSKMERE -> "Autumn ledger";
            case FROSTWANE, LONGNIGHT, SNOWREST -> "Winter ledger";
        };
    }

    /**
     * Labels by entry count: 0 gives Quiet, 1 gives Lightly marked, 2 or 3 give Eventful, and 4 or
     * more give Busy.
     */
    private String journalToneLabel() {
        if (this.entries.isEmpty()) return "Quiet";
        if (this.entries.size() == 1) return "Lightly marked";
        if (this.entries.size() <= 3) return "Eventful";
        return "Busy";
    }

    private String listTitle(ChronicleEntry entry) {
        String raw = entry.title() == null ? "" : entry.title().trim();
        // Titles that are null, blank, or the generic "Chronicle note" in any letter case are
        // replaced with a label derived from the event id.
        if (raw.isBlank() || raw.equalsIgnoreCase("Chronicle note")) {
            return friendlyEventLabel(entry.eventId());
        }
        return raw;
    }

    private String listMeta(ChronicleEntry entry) {
        // Shows the phase of the day when the entry was recorded and the mod that recorded it.
        return phaseFromTime(entry.gameTime() % 24000L) + " \u00b7 " + friendlySourceLabel(entry.sourceModId());
    }

    private String friendlyEventLabel(String eventId) {
        if (eventId == null || eventId.isBlank()) {
            return "Chronicle";
        }
        return switch (eventId) {
            case "gooeyscalendar:manual_note" -> "Manual note";
            case ChronicleEventIds.DAY_STARTED -> "New Day";
            // Unknown ids are turned into words and title-cased; for example,
            // "example:first_frost" becomes "Example First Frost".
            default -> titleCase(eventId.replace(':', ' ').replace('_', ' ').replace('-', ' '));
        };
    }

    private String friendlySourceLabel(String modId) {
        if (modId == null || modId.isBlank()) {
            return "Unknown source";
        }
        // Comparison uses the trimmed, lower-cased id, so the calendar's own ids match regardless
        // of case or surrounding spaces.
        String normalized = modId.trim().toLowerCase(Locale.ROOT);
        if (normalized.equals(CalendarApi.MOD_ID)
            || normalized.equals("gooeys_calendar")
            || normalized.equals("gooeyscalendarcore")) {
            return "Calendar Core";
        }
        // The label is built from the raw id, and titleCase trims it and fixes letter case.
        return titleCase(modId.replace(':', ' ').replace('_', ' ').replace('-', ' '));
    }

    /**
     * Capitalises the first letter of each whitespace-separated word and lower-cases the rest, so
     * "RAIN storm" becomes "Rain Storm". Input with no words is returned unchanged.
     */
    private String titleCase(String raw) {
        String[] parts = raw.trim().split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) continue;
            if (builder.length() > 0) builder.append(' ');
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return builder.length() == 0 ? raw : builder.toString();
    }

    private String fitText(String text, int maxWidth) {
        // A non-positive width disables truncation, and text that already fits is returned as is.
        if (maxWidth <= 0 || this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        // Cuts the text to the width left after the ellipsis, then appends it, so the result fits
        // maxWidth; the cut width is never allowed below zero.
        return this.f_96547_.m_92834_(text, Math.max(0, maxWidth - this.f_96547_.m_92895_(ellipsis))) + ellipsis;
    }

    @Nullable
    private ChronicleEntry selectedEntry() {
        // Returns null for -1 and for any index left out of range by a list change.
        if (this.selectedEntryIndex < 0 || this.selectedEntryIndex >= this.entries.size()) {
            return null;
        }
        return this.entries.get(this.selectedEntryIndex);
    }

    private List<ChronicleEntry> resolveDayEntries() {
        ServerLevel overworld = resolveOverworld();
        // With no integrated server there is no level to query, so the day shows as having no
        // entries.
        if (overworld == null) {
            return List.of();
        }
        return CalendarChronicleApi.getEntriesForDay(overworld, this.absoluteDay);
    }

    // Only the integrated (singleplayer) server is reachable from the client.
    @Nullable
    private ServerLevel resolveOverworld() {
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        IntegratedServer server = minecraft.m_91092_();
        if (server == null) {
            return null;
        }
        // Looks up the level for the Level.f_46428_ key on the integrated server.
        return server.m_129880_(Level.f_46428_);
    }

    /**
     * Only two local tabs exist; READING is reached from the list or the title button rather than
     * from a tab.
     */
    private enum LocalTab {
        OVERVIEW("Overview"),
        ENTRIES("Entries");

        private final String label;

        LocalTab(String label) {
            this.label = label;
        }
    }

    private enum ViewMode {
        OVERVIEW,
        ENTRIES,
        READING
    }

    /**
     * NONE is returned by sideTabHit when the pointer is on no side tab.
     */
    private enum SideTabHit {
        NONE,
        BOARD,
        DAY,
        NOTES
    }

    /**
     * OPEN_NOTE and BACK_TO_LIST share one icon in drawTitleActionIcon; only PLUS is drawn as
     * text.
     */
    private enum TitleAction {
        PLUS,
        OPEN_NOTE,
        BACK_TO_LIST
    }

    /**
     * One line of reading-view text and the colour it is drawn in.
     */
    private record DetailLine(Component text, int color) {
    }

    private CalendarSecondaryPageLayout layout() {
        // A new layout is built on every call from f_96543_ and f_96544_, and each rectangle
        // helper below goes through it, so the rectangles follow the current scale settings.
        return CalendarSecondaryPageLayout.create(this.f_96543_, this.f_96544_);
    }

    private CalendarSecondaryPageLayout.Rect panelRect() {
        return layout().panel();
    }

    private CalendarSecondaryPageLayout.Rect headerRect() {
        return layout().header();
    }

    private CalendarSecondaryPageLayout.Rect backRect() {
        return layout().backButton();
    }

    private CalendarSecondaryPageLayout.Rect scaleChipRect() {
        // This rectangle is in local units, unlike the side tab rectangles.
        return layout().scaleChipLocalRect();
    }

    private CalendarSecondaryPageLayout.Rect sideTabRect(int index) {
        // Side tab rectangles are in screen pixels; index 0 is BOARD, 1 is DAY and 2 is NOTES.
        return layout().tabScreenRect(index);
    }

    private CalendarSecondaryPageLayout.Rect localTabsBarRect() {
        CalendarSecondaryPageLayout.Rect content = layout().content();
        return new CalendarSecondaryPageLayout.Rect(content.left(), content.top(), content.width(), LOCAL_TAB_HEIGHT);
    }

    private CalendarSecondaryPageLayout.Rect localTabRect(LocalTab tab) {
        CalendarSecondaryPageLayout.Rect bar = localTabsBarRect();
        // The Overview tab is 110 units wide and the Entries tab is 92.
        int width = tab == LocalTab.OVERVIEW ? 110 : 92;
        // The second tab starts after the 110-wide first tab plus the 16-unit gap.
        int left = bar.left() + (tab == LocalTab.OVERVIEW ? 0 : 110 + 16);
        return new CalendarSecondaryPageLayout.Rect(left, bar.top(), width, bar.height());
    }

    private CalendarContentCard contentCard() {
        CalendarSecondaryPageLayout.Rect content = layout().content();
        // The card starts 16 units below the tab bar.
        int outerTop = content.top() + LOCAL_TAB_HEIGHT + 16;
        CalendarSecondaryPageLayout.Rect outer = new CalendarSecondaryPageLayout.Rect(
            content.left(),
            outerTop,
            content.width(),
            Math.max(140, content.bottom() - outerTop)
        );
        return CalendarContentCard.create(outer, 1.0, 22, 22);
    }

    private CalendarSecondaryPageLayout.Rect entriesBodyRect() {
        // The list and reading views share the same card body; both helpers return the same
        // rectangle.
        return contentCard().body();
    }

    private CalendarSecondaryPageLayout.Rect readingBodyRect() {
        return contentCard().body();
    }

    private SideTabHit sideTabHit(double mouseX, double mouseY) {
        // Tabs are tested in index order and the first hit wins.
        if (sideTabRect(0).contains(mouseX, mouseY)) return SideTabHit.BOARD;
        if (sideTabRect(1).contains(mouseX, mouseY)) return SideTabHit.DAY;
        if (sideTabRect(2).contains(mouseX, mouseY)) return SideTabHit.NOTES;
        return SideTabHit.NONE;
    }
}
