/*
 * Lets the player write a manual chronicle entry for one absolute day, then returns to the screen
 * it came from. The panel is laid out by CalendarSecondaryPageLayout in local units and drawn
 * under a translate-and-scale pose. The two EditBoxes and the side tabs are placed in screen
 * coordinates, so click handling converts the mouse to local units for panel buttons but tests
 * tabs with raw coordinates. Zoom keys, Ctrl+scroll and the scale chip change the shared
 * CalendarClientSettings scale and then call m_7856_ again, which rebuilds the boxes and carries
 * typed text across. Saving writes through ChronicleService to the integrated server's level, runs
 * the onSaved callback and closes back to returnScreen.
 */
package com.albevo.calendar.client;

import com.albevo.calendar.api.CalendarApi;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleService;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

public final class ChronicleComposeScreen extends Screen {
    /**
     * Screen shown again by closeToParent after a save or cancel, Escape, the inventory key
     * outside a text box, a Board or Day tab click, or a click outside the layout.
     */
    private final Screen returnScreen;
    /**
     * Run after a successful save and before the screen closes; it may be null, which
     * saveChronicle checks, so a caller can pass no callback.
     */
    private final Runnable onSaved;
    /**
     * Day the entry is for; it is resolved to a WorldDate with WorldDateResolver on every frame
     * for the header and again at save time.
     */
    private final long absoluteDay;

    private EditBox titleBox;
    private EditBox detailBox;
    /**
     * Message drawn under the hint line; an empty value means nothing is drawn. Only failed saves
     * set it and a rebuild does not clear it, so an error stays visible after a zoom change.
     */
    private String statusLine = "";

    /**
     * The parent is both the return target and, through refreshAfterChronicleWrite, the save
     * callback, so that method runs after each save.
     */
    public ChronicleComposeScreen(CalendarScreen parent, long absoluteDay) {
        this(parent, absoluteDay, parent::refreshAfterChronicleWrite);
    }

    public ChronicleComposeScreen(Screen returnScreen, long absoluteDay, Runnable onSaved) {
        super(Component.m_237113_("Write Chronicle"));
        this.returnScreen = returnScreen;
        this.onSaved = onSaved;
        this.absoluteDay = absoluteDay;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Typed text is read from the old boxes before m_169413_ runs and put back into the new
        // ones with m_94144_ below, so a rebuild after a zoom change keeps the input; on the first
        // call both boxes are null and the fields start empty.
        String previousTitle = titleBox != null ? titleBox.m_94155_() : "";
        String previousDetail = detailBox != null ? detailBox.m_94155_() : "";
        m_169413_();

        CalendarSecondaryPageLayout layout = layout();
        CalendarSecondaryPageLayout.Rect content = contentRect();
        // These offsets must match the ones in m_88315_, which draws the frames the boxes sit in.
        // With content.top() = T the title frame starts at T+36 and the detail frame at T+92;
        // fieldWidth is content width minus 36 but never below 140, so a 300-wide content area
        // gives 264.
        int margin = 18;
        int fieldWidth = Math.max(140, content.width() - margin * 2);
        int fieldLeft = content.left() + margin;

        int titleLabelY = content.top() + 24;
        int titleFieldY = titleLabelY + 12;
        int detailLabelY = titleFieldY + 44;
        int detailFieldY = detailLabelY + 12;

        // The box is inset 10 units from the frame's sides and 7 from its top; with height 20 that
        // leaves 7 below inside the 34-unit frame, so it is centred vertically. Local positions go
        // through toScreenX/toScreenY because widgets are drawn outside the scaled pose, and the
        // height is kept at least 12 screen pixels.
        titleBox = new EditBox(
                this.f_96547_,
                layout.toScreenX(fieldLeft + 10),
                layout.toScreenY(titleFieldY + 7),
                layout.toScreenWidth(fieldWidth - 20),
                Math.max(12, layout.toScreenHeight(20)),
                Component.m_237113_("Chronicle title")
        );
        titleBox.m_94199_(48);
        titleBox.m_94182_(false);
        titleBox.m_94202_(CalendarTheme.TEXT_HEADING);
        titleBox.m_94205_(CalendarTheme.TEXT_MUTED);
        titleBox.m_94144_(previousTitle);
        this.m_142416_(titleBox);

        detailBox = new EditBox(
                this.f_96547_,
                layout.toScreenX(fieldLeft + 10),
                layout.toScreenY(detailFieldY + 7),
                layout.toScreenWidth(fieldWidth - 20),
                Math.max(12, layout.toScreenHeight(20)),
                Component.m_237113_("Chronicle detail")
        );
        detailBox.m_94199_(160);
        detailBox.m_94182_(false);
        detailBox.m_94202_(CalendarTheme.TEXT_PRIMARY);
        detailBox.m_94205_(CalendarTheme.TEXT_MUTED);
        detailBox.m_94144_(previousDetail);
        this.m_142416_(detailBox);
        this.m_264313_(titleBox);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Reads the physical Ctrl keys from GLFW instead of a modifiers argument, so the scroll
     * handler, which gets no modifiers, can use it too; either left or right Ctrl counts.
     */
    private boolean isControlZoomDown() {
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        long window = minecraft.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The inventory key only closes the screen while no text box is being typed into.
        if (this.f_96541_ != null && !(this.m_7222_() instanceof EditBox)
                && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            closeToParent();
            return true;
        }
        // Escape returns true here, so it goes back to returnScreen and never reaches
        // super.m_7933_.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeToParent();
            return true;
        }
        // Ctrl with = or keypad + zooms in, Ctrl with - or keypad - zooms out; each scale change
        // calls m_7856_ so the boxes are placed again at the new scale.
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_EQUAL || keyCode == GLFW.GLFW_KEY_KP_ADD)) {
            CalendarClientSettings.get().zoomInScreenScale();
            this.m_7856_();
            return true;
        }
        if (isControlZoomDown() && (keyCode == GLFW.GLFW_KEY_MINUS || keyCode == GLFW.GLFW_KEY_KP_SUBTRACT)) {
            CalendarClientSettings.get().zoomOutScreenScale();
            this.m_7856_();
            return true;
        }
        // [ zooms out, ] zooms in and 0 resets the scale, with no modifier needed and whichever
        // element has focus.
        if (keyCode == GLFW.GLFW_KEY_LEFT_BRACKET) {
            CalendarClientSettings.get().zoomOutScreenScale();
            this.m_7856_();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT_BRACKET) {
            CalendarClientSettings.get().zoomInScreenScale();
            this.m_7856_();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_0) {
            CalendarClientSettings.get().resetScreenScale();
            this.m_7856_();
            return true;
        }
        // Enter saves from either box; if saving fails the screen stays open and statusLine says
        // why.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            saveChronicle();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Ctrl plus scroll over the layout zooms: any positive delta zooms in, zero or negative
        // zooms out, then m_7856_ rebuilds. Scrolling without Ctrl or outside the layout falls
        // through to super.m_6050_.
        if (isControlZoomDown() && layout().containsScreen(mouseX, mouseY)) {
            if (delta > 0.0) {
                CalendarClientSettings.get().zoomInScreenScale();
            } else {
                CalendarClientSettings.get().zoomOutScreenScale();
            }
            this.m_7856_();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; other buttons go straight to super.m_6375_, so they
        // never close the screen.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        // Panel buttons are tested in local units, so the mouse is converted first; side tabs are
        // tested with raw coordinates because tabScreenRect gives screen rectangles and the tabs
        // are drawn after the pose is popped.
        CalendarSecondaryPageLayout layout = layout();
        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY);

        SideTabHit sideTab = sideTabHit(mouseX, mouseY);
        // Board and Day both just return to returnScreen; Notes is this screen's own tab, so a
        // click on it is consumed and nothing changes.
        if (sideTab == SideTabHit.BOARD || sideTab == SideTabHit.DAY) {
            closeToParent();
            return true;
        }
        if (sideTab == SideTabHit.NOTES) {
            return true;
        }

        if (backRect().contains(localMouseX, localMouseY)
                || cancelRect().contains(localMouseX, localMouseY)) {
            closeToParent();
            return true;
        }
        if (scaleChipRect().contains(localMouseX, localMouseY)) {
            CalendarClientSettings.get().cycleScreenScalePreset();
            this.m_7856_();
            return true;
        }
        if (saveRect().contains(localMouseX, localMouseY)) {
            saveChronicle();
            return true;
        }

        // Checked last: a left click outside the layout that hit no tab closes the screen, while a
        // click inside that hit no button passes on to super.m_6375_.
        if (!layout.containsScreen(mouseX, mouseY)) {
            closeToParent();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        CalendarSecondaryPageLayout layout = layout();
        double localMouseX = layout.toLocalX(mouseX);
        double localMouseY = layout.toLocalY(mouseY);
        CalendarSecondaryPageLayout.Rect panel = panelRect();
        CalendarSecondaryPageLayout.Rect header = headerRect();
        CalendarSecondaryPageLayout.Rect content = contentRect();
        // Resolved on every frame from absoluteDay; the header shows weekday, day, month and year,
        // cut to titleWidth.
        WorldDate worldDate = WorldDateResolver.resolve(absoluteDay);

        // Everything up to the pose pop is drawn in local units: the origin is moved to the UI's
        // screen corner and scaled by appliedScale. m_280588_ gets the same screen bounds and is
        // paired with m_280618_ after the pop.
        guiGraphics.m_280588_(
                layout.uiScreenX(),
                layout.uiScreenY(),
                layout.uiScreenX() + layout.uiScreenWidth(),
                layout.uiScreenY() + layout.uiScreenHeight()
        );
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(layout.uiScreenX(), layout.uiScreenY(), 0.0);
        guiGraphics.m_280168_().m_85841_((float) layout.appliedScale(), (float) layout.appliedScale(), 1.0f);

        // The panel is layered: a shadow shifted 5 down and widened by 5 on each side, then the
        // frame, a 1-unit inset outer fill and a 10-unit inset inner fill.
        guiGraphics.m_280509_(panel.left() - 5, panel.top() + 5, panel.right() + 5, panel.bottom() + 5, CalendarTheme.PANEL_SHADOW);
        guiGraphics.m_280509_(panel.left(), panel.top(), panel.right(), panel.bottom(), CalendarTheme.PANEL_FRAME);
        guiGraphics.m_280509_(panel.left() + 1, panel.top() + 1, panel.right() - 1, panel.bottom() - 1, CalendarTheme.PANEL_OUTER);
        guiGraphics.m_280509_(panel.left() + 10, panel.top() + 10, panel.right() - 10, panel.bottom() - 10, CalendarTheme.PANEL_INNER);

        drawBackButton(guiGraphics, backRect(), localMouseX, localMouseY);
        // Title text starts 14 right of the back button; the date line is fitted to the space up
        // to 10 before the header's right edge, at least 120.
        int titleLeft = backRect().right() + 14;
        int titleWidth = Math.max(120, header.right() - 10 - titleLeft);
        guiGraphics.m_280056_(this.f_96547_, "WRITE CHRONICLE", titleLeft, header.top() + 4, CalendarTheme.TEXT_HEADING, false);
        String dateText = worldDate.getDisplayWeekdayLabel()
                + ", " + worldDate.dayOfMonth()
                + " " + worldDate.getDisplayMonthLabel()
                + " · Year " + worldDate.year();
        guiGraphics.m_280056_(this.f_96547_, fitText(dateText, titleWidth), titleLeft, header.top() + 20, CalendarTheme.TEXT_ACCENT, false);

        guiGraphics.m_280509_(content.left(), content.top() - 8, content.right(), content.top() - 7, CalendarTheme.PANEL_RULE_ACCENT);

        // Same offsets as in m_7856_; if one side changes, the drawn frames and the boxes no
        // longer line up.
        int margin = 18;
        int fieldWidth = Math.max(140, content.width() - margin * 2);
        int fieldLeft = content.left() + margin;
        int titleLabelY = content.top() + 24;
        int titleFieldY = titleLabelY + 12;
        int detailLabelY = titleFieldY + 44;
        int detailFieldY = detailLabelY + 12;

        guiGraphics.m_280056_(this.f_96547_, "Title", fieldLeft, titleLabelY, CalendarTheme.TEXT_LABEL, false);
        drawField(guiGraphics, fieldLeft, titleFieldY, fieldWidth, 34);

        guiGraphics.m_280056_(this.f_96547_, "Detail", fieldLeft, detailLabelY, CalendarTheme.TEXT_LABEL, false);
        drawField(guiGraphics, fieldLeft, detailFieldY, fieldWidth, 34);

        int footerY = panel.bottom() - 30;
        // The hint sits 18 units below the 34-tall detail frame unless that would come within 16
        // of the footer row, in which case it moves up. With detailFieldY 200 and footerY 240,
        // min(224, 252) puts it at 224.
        int hintY = Math.min(footerY - 16, detailFieldY + 52);
        guiGraphics.m_280056_(this.f_96547_, fitText("Enter saves. Leave title blank to use Chronicle note.", fieldWidth), fieldLeft, hintY, CalendarTheme.TEXT_MUTED, false);
        if (!statusLine.isBlank()) {
            guiGraphics.m_280056_(this.f_96547_, fitText(statusLine, fieldWidth), fieldLeft, hintY + 14, 0xFF843BBC, false);
        }

        drawFooterButton(guiGraphics, saveRect(), "Save", localMouseX, localMouseY, true);
        drawFooterButton(guiGraphics, cancelRect(), "Back", localMouseX, localMouseY, false);
        drawScaleChip(guiGraphics, scaleChipRect(), localMouseX, localMouseY);

        // After the pop, drawing is in screen coordinates again: the side tabs use screen
        // rectangles, and super.m_88315_ runs last, after the field frames, so what it draws lands
        // on top of them.
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280618_();

        drawSideTabs(guiGraphics, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void drawField(GuiGraphics guiGraphics, int left, int top, int width, int height) {
        guiGraphics.m_280509_(left, top, left + width, top + height, CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(left + 1, top + 1, left + width - 1, top + height - 1, CalendarTheme.CHIP_FILL);
    }

    private void drawBackButton(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, double mouseX, double mouseY) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.BUTTON_BORDER);
        guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1,
                hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.BUTTON_FILL);
        // Label text is centred on the font's line height.
        String label = "<";
        guiGraphics.m_280056_(
                this.f_96547_,
                label,
                rect.left() + (rect.width() - this.f_96547_.m_92895_(label)) / 2,
                rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
                CalendarTheme.TEXT_HEADING,
                false
        );
    }

    private void drawScaleChip(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, double mouseX, double mouseY) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(rect.left() + 1, rect.top() + 1, rect.right() - 1, rect.bottom() - 1,
                hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL);
        String label = CalendarClientSettings.get().getScreenScaleLabel();
        guiGraphics.m_280056_(
                this.f_96547_,
                label,
                rect.left() + (rect.width() - this.f_96547_.m_92895_(label)) / 2,
                rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
                CalendarTheme.TEXT_PRIMARY,
                false
        );
    }

    /**
     * Accent buttons use CHIP_ACCENT_FILL and TEXT_NOTE_COUNT, others CHIP_FILL and TEXT_PRIMARY;
     * hovering switches either fill to BUTTON_HOVER, and the label is centred from the font width
     * and line height.
     */
    private void drawFooterButton(
            GuiGraphics guiGraphics,
            CalendarSecondaryPageLayout.Rect rect,
            String label,
            double mouseX,
            double mouseY,
            boolean accent
    ) {
        boolean hovering = rect.contains(mouseX, mouseY);
        guiGraphics.m_280509_(rect.left(), rect.top(), rect.right(), rect.bottom(), CalendarTheme.CHIP_BORDER);
        guiGraphics.m_280509_(
                rect.left() + 1,
                rect.top() + 1,
                rect.right() - 1,
                rect.bottom() - 1,
                accent
                        ? (hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_ACCENT_FILL)
                        : (hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL)
        );
        guiGraphics.m_280056_(
                this.f_96547_,
                label,
                rect.left() + (rect.width() - this.f_96547_.m_92895_(label)) / 2,
                rect.top() + (rect.height() - this.f_96547_.f_92710_) / 2,
                accent ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_PRIMARY,
                false
        );
    }

    /**
     * Tabs take raw screen mouse coordinates because tabScreenRect returns screen rectangles;
     * Notes is always drawn as the active tab.
     */
    private void drawSideTabs(GuiGraphics guiGraphics, double mouseX, double mouseY) {
        drawScreenTab(guiGraphics, sideTabRect(0), SideTabHit.BOARD, sideTabRect(0).contains(mouseX, mouseY), false);
        drawScreenTab(guiGraphics, sideTabRect(1), SideTabHit.DAY, sideTabRect(1).contains(mouseX, mouseY), false);
        drawScreenTab(guiGraphics, sideTabRect(2), SideTabHit.NOTES, sideTabRect(2).contains(mouseX, mouseY), true);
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
                active ? CalendarTheme.CHIP_ACCENT_FILL : (hovering ? CalendarTheme.BUTTON_HOVER : CalendarTheme.CHIP_FILL)
        );
        drawTabIcon(guiGraphics, rect, tab, active);
    }

    private void drawTabIcon(GuiGraphics guiGraphics, CalendarSecondaryPageLayout.Rect rect, SideTabHit tab, boolean active) {
        int color = active ? CalendarTheme.TEXT_NOTE_COUNT : CalendarTheme.TEXT_PRIMARY;
        int left = rect.left();
        int top = rect.top();
        switch (tab) {
            // A 2×2 grid of 5-unit squares with 2-unit gaps makes a 12-unit block centred in the
            // tab; for a 24-wide tab it starts 6 units in.
            case BOARD -> {
                int size = 5;
                int gap = 2;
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
            // A 10×12 page outline filled with BUTTON_FILL, holding three lines that shrink from 6
            // to 5 to 4 units wide.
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
            default -> {
            }
        }
    }

    /**
     * Result of sideTabHit; NONE means the click missed all three tabs and goes on to the panel
     * checks, and drawTabIcon draws nothing for it.
     */
    private enum SideTabHit {
        NONE,
        BOARD,
        DAY,
        NOTES
    }

    /**
     * A new layout is built from f_96543_ and f_96544_ on every call, so nothing is cached between
     * frames or rebuilds.
     */
    private CalendarSecondaryPageLayout layout() {
        return CalendarSecondaryPageLayout.create(this.f_96543_, this.f_96544_);
    }

    private CalendarSecondaryPageLayout.Rect panelRect() {
        return layout().panel();
    }

    private CalendarSecondaryPageLayout.Rect headerRect() {
        return layout().header();
    }

    private CalendarSecondaryPageLayout.Rect contentRect() {
        return layout().content();
    }

    private CalendarSecondaryPageLayout.Rect backRect() {
        return layout().backButton();
    }

    private CalendarSecondaryPageLayout.Rect scaleChipRect() {
        return layout().scaleChipLocalRect();
    }

    private CalendarSecondaryPageLayout.Rect sideTabRect(int index) {
        return layout().tabScreenRect(index);
    }

    /**
     * Save and Back share the footer row 30 above the panel bottom, each 72×24. Back sits at
     * right−96, ending 24 in from the panel's right edge; Save sits 84 further left at right−180,
     * leaving a 12-unit gap between them.
     */
    private CalendarSecondaryPageLayout.Rect saveRect() {
        CalendarSecondaryPageLayout.Rect panel = panelRect();
        int width = 72;
        int height = 24;
        return new CalendarSecondaryPageLayout.Rect(
                panel.right() - 24 - width - 84,
                panel.bottom() - 30,
                width,
                height
        );
    }

    private CalendarSecondaryPageLayout.Rect cancelRect() {
        CalendarSecondaryPageLayout.Rect panel = panelRect();
        int width = 72;
        int height = 24;
        return new CalendarSecondaryPageLayout.Rect(
                panel.right() - 24 - width,
                panel.bottom() - 30,
                width,
                height
        );
    }

    /**
     * Returns text unchanged if it fits or maxWidth is not positive; otherwise cuts it with
     * m_92834_ to maxWidth minus the ellipsis width, never below zero, and appends "...".
     */
    private String fitText(String text, int maxWidth) {
        String ellipsis = "...";
        if (maxWidth <= 0 || this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        int limit = Math.max(0, maxWidth - this.f_96547_.m_92895_(ellipsis));
        return this.f_96547_.m_92834_(text, limit) + ellipsis;
    }

    /**
     * The level is checked first, then the inputs; only when both pass is the entry recorded,
     * onSaved run and the screen closed. Each failure sets statusLine and leaves the screen open
     * with the typed text intact.
     */
    private void saveChronicle() {
        ServerLevel overworld = resolveOverworld();
        if (overworld == null) {
            statusLine = "World save is not ready.";
            return;
        }

        String rawTitle = titleBox != null ? titleBox.m_94155_().trim() : "";
        String rawDetail = detailBox != null ? detailBox.m_94155_().trim() : "";
        if (rawTitle.isBlank() && rawDetail.isBlank()) {
            statusLine = "Write a title or a detail first.";
            return;
        }

        // Both inputs are trimmed; a blank title becomes "Chronicle note" while the detail is kept
        // even when empty. Title "  " with detail "Met a trader" saves as "Chronicle note" and
        // "Met a trader".
        String title = rawTitle.isBlank() ? "Chronicle note" : rawTitle;
        // Recorded on the date resolved from absoluteDay, tagged with CalendarApi.MOD_ID and
        // "manual_note".
        ChronicleService.record(
                overworld,
                WorldDateResolver.resolve(absoluteDay),
                CalendarApi.MOD_ID,
                "manual_note",
                title,
                rawDetail
        );
        if (onSaved != null) {
            onSaved.run();
        }
        closeToParent();
    }

    /**
     * Returns null when m_91092_ gives no IntegratedServer, which saveChronicle reports as the
     * world not being ready; otherwise it asks that server for the level keyed by Level.f_46428_.
     */
    @Nullable
    private ServerLevel resolveOverworld() {
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        IntegratedServer server = minecraft.m_91092_();
        if (server == null) {
            return null;
        }
        return server.m_129880_(Level.f_46428_);
    }

    private SideTabHit sideTabHit(double mouseX, double mouseY) {
        if (sideTabRect(0).contains(mouseX, mouseY)) {
            return SideTabHit.BOARD;
        }
        if (sideTabRect(1).contains(mouseX, mouseY)) {
            return SideTabHit.DAY;
        }
        if (sideTabRect(2).contains(mouseX, mouseY)) {
            return SideTabHit.NOTES;
        }
        return SideTabHit.NONE;
    }

    /**
     * Does nothing when f_96541_ is null, so the screen stays up in that case.
     */
    private void closeToParent() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(returnScreen);
        }
    }
}
