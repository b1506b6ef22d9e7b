/*
 * Lays out the secondary page. It uses the same two panel size sets and the same fit scale as
 * CalendarLayout, plus a rail of square tabs to the right of the panel. create reads
 * CalendarClientSettings and builds a CalendarLayout only to borrow its panel corner, so this page
 * opens where the main panel sits. It then bounds that corner again using this page's full panel
 * height. Rects are in unscaled local units with the panel at the origin. The ui screen box spans
 * both panel and rail, and containsScreen and the toLocal/toScreen methods work against that box.
 */
package com.albevo.calendar.client;

import net.minecraft.util.Mth;

public final class CalendarSecondaryPageLayout {
    private final Rect panel;
    private final Rect header;
    private final Rect backButton;
    private final Rect content;
    /**
     * Tab size, tab gap and dockStartY place the square tabs in the rail; railWidth and railGap
     * place the rail itself past the panel's right edge.
     */
    private final int tabSize;
    private final int tabGap;
    private final int railWidth;
    private final int railGap;
    private final double requestedScale;
    private final double appliedScale;
    private final int uiScreenX;
    private final int uiScreenY;
    private final int uiScreenWidth;
    private final int uiScreenHeight;
    private final int panelScreenWidth;
    private final int panelScreenHeight;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * The scale chip's size is stored here, not as a Rect, and scaleChipLocalRect positions it
     * against the header.
     */
    private final int scaleChipWidth;
    private final int scaleChipHeight;
    private final int dockStartY;

    private CalendarSecondaryPageLayout(
            Rect panel,
            Rect header,
            Rect backButton,
            Rect content,
            int tabSize,
            int tabGap,
            int railWidth,
            int railGap,
            double requestedScale,
            double appliedScale,
            int uiScreenX,
            int uiScreenY,
            int uiScreenWidth,
            int uiScreenHeight,
            int panelScreenWidth,
            int panelScreenHeight,
            int screenWidth,
            int screenHeight,
            int scaleChipWidth,
            int scaleChipHeight,
            int dockStartY
    ) {
        this.panel = panel;
        this.header = header;
        this.backButton = backButton;
        this.content = content;
        this.tabSize = tabSize;
        this.tabGap = tabGap;
        this.railWidth = railWidth;
        this.railGap = railGap;
        this.requestedScale = requestedScale;
        this.appliedScale = appliedScale;
        this.uiScreenX = uiScreenX;
        this.uiScreenY = uiScreenY;
        this.uiScreenWidth = uiScreenWidth;
        this.uiScreenHeight = uiScreenHeight;
        this.panelScreenWidth = panelScreenWidth;
        this.panelScreenHeight = panelScreenHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scaleChipWidth = scaleChipWidth;
        this.scaleChipHeight = scaleChipHeight;
        this.dockStartY = dockStartY;
    }

    public static CalendarSecondaryPageLayout create(int screenWidth, int screenHeight) {
        CalendarClientSettings settings = CalendarClientSettings.get();
        // Here the settings scale is bounded before computing appliedScale, while the unbounded
        // value goes to CalendarLayout.create below, which bounds it the same way itself.
        double requestedScale = Mth.m_14008_(settings.getScreenScale(), CalendarClientSettings.MIN_SCALE, CalendarClientSettings.MAX_SCALE);
        // The compact test and the size constants repeat CalendarLayout's, so both layouts agree
        // on panel size and scale. A change to one set needs the same change in the other.
        boolean compact = screenWidth <= 1220 || screenHeight <= 760;

        int safeMargin = compact ? 14 : 20;
        int panelWidth = compact ? 748 : 780;
        int panelHeight = compact ? 458 : 500;
        int panelPadding = compact ? 16 : 18;
        int headerHeight = compact ? 70 : 82;
        int backSize = compact ? 30 : 32;
        int chipWidth = compact ? 112 : 120;
        int chipHeight = 22;
        int railGap = compact ? 18 : 20;
        int tabSize = compact ? 28 : 30;
        int tabGap = compact ? 8 : 10;
        // The rail is wide enough for the tab plus 8 units, or for the chip, whichever is larger;
        // non-compact this is max(38, 120) = 120.
        int railWidth = Math.max(tabSize + 8, chipWidth);
        // The tab dock starts 10 units below the header's bottom, which is 82 + 18 + 10 = 110
        // non-compact. dockHeight makes room for three tabs and two gaps, 3 * 30 + 2 * 10 = 110.
        int dockStartY = headerHeight + panelPadding + 10;
        int dockHeight = tabSize * 3 + tabGap * 2;

        int availablePanelWidth = Math.max(260, screenWidth - safeMargin * 2);
        int availablePanelHeight = Math.max(220, screenHeight - safeMargin * 2);
        double fitWidthScale = Math.min(1.0, availablePanelWidth / (double) panelWidth);
        double fitHeightScale = Math.min(1.0, availablePanelHeight / (double) panelHeight);
        // Same formula as CalendarLayout: each fit factor is capped at 1, then the product is
        // multiplied by the bounded requested scale.
        double appliedScale = Math.min(fitWidthScale, fitHeightScale) * requestedScale;

        int panelScreenWidth = Math.max(1, Mth.m_14165_(panelWidth * appliedScale));
        int panelScreenHeight = Math.max(1, Mth.m_14165_(panelHeight * appliedScale));
        CalendarLayout primaryLayout = CalendarLayout.create(
                screenWidth,
                screenHeight,
                settings.getScreenScale(),
                settings.getWindowOffsetX(),
                settings.getWindowOffsetY()
        );
        // The bounds use the full scaled panel height, not a viewport, so a panel taller than the
        // screen is held at safeMargin.
        int maxPanelX = Math.max(safeMargin, screenWidth - safeMargin - panelScreenWidth);
        int maxPanelY = Math.max(safeMargin, screenHeight - safeMargin - panelScreenHeight);
        int panelScreenX = Mth.m_14045_(primaryLayout.panelScreenX(), safeMargin, maxPanelX);
        int panelScreenY = Mth.m_14045_(primaryLayout.panelScreenY(), safeMargin, maxPanelY);

        // The assembly spans panel, gap and rail: 780 + 20 + 120 = 920 wide non-compact. Its
        // height is the panel height unless the dock would reach lower.
        int localAssemblyWidth = panelWidth + railGap + railWidth;
        int localAssemblyHeight = Math.max(panelHeight, dockStartY + dockHeight);
        int uiScreenWidth = Math.max(1, Mth.m_14165_(localAssemblyWidth * appliedScale));
        int uiScreenHeight = Math.max(1, Mth.m_14165_(localAssemblyHeight * appliedScale));
        // The ui box starts at the panel corner, since the rail only extends to the right of the
        // panel.
        int uiScreenX = panelScreenX;
        int uiScreenY = panelScreenY;

        Rect panel = new Rect(0, 0, panelWidth, panelHeight);
        Rect header = new Rect(panelPadding, panelPadding, panelWidth - panelPadding * 2, headerHeight);
        // The back button is inset 2 units from the header's top-left corner.
        Rect backButton = new Rect(header.left() + 2, header.top() + 2, backSize, backSize);
        // The content area starts 14 units below the header and stops at the bottom padding.
        // Non-compact it starts at 114 with a height of 500 - 114 - 18 = 368.
        int bodyTop = header.bottom() + 14;
        Rect content = new Rect(panelPadding, bodyTop, panelWidth - panelPadding * 2, panelHeight - bodyTop - panelPadding);

        return new CalendarSecondaryPageLayout(
                panel,
                header,
                backButton,
                content,
                tabSize,
                tabGap,
                railWidth,
                railGap,
                requestedScale,
                appliedScale,
                uiScreenX,
                uiScreenY,
                uiScreenWidth,
                uiScreenHeight,
                panelScreenWidth,
                panelScreenHeight,
                screenWidth,
                screenHeight,
                chipWidth,
                chipHeight,
                dockStartY
        );
    }

    public Rect panel() {
        return panel;
    }

    public Rect header() {
        return header;
    }

    public Rect backButton() {
        return backButton;
    }

    public Rect content() {
        return content;
    }

    public int railWidth() {
        return railWidth;
    }

    public int railGap() {
        return railGap;
    }

    public double requestedScale() {
        return requestedScale;
    }

    public double appliedScale() {
        return appliedScale;
    }

    public int uiScreenX() {
        return uiScreenX;
    }

    public int uiScreenY() {
        return uiScreenY;
    }

    public int uiScreenWidth() {
        return uiScreenWidth;
    }

    public int uiScreenHeight() {
        return uiScreenHeight;
    }

    public int panelScreenWidth() {
        return panelScreenWidth;
    }

    public int panelScreenHeight() {
        return panelScreenHeight;
    }

    /**
     * The chip is anchored 4 units in from the header's right edge and 6 units above its bottom,
     * as in CalendarLayout.scaleChipRect.
     */
    public Rect scaleChipLocalRect() {
        int left = header.right() - scaleChipWidth - 4;
        int top = header.bottom() - scaleChipHeight - 6;
        return new Rect(left, top, scaleChipWidth, scaleChipHeight);
    }

    /**
     * The tab is centred in the rail and stacked by index. Non-compact: left = 780 + 20 + 45 =
     * 845, and tab i starts at 110 + 40 * i.
     */
    public Rect tabLocalRect(int index) {
        int left = panel.right() + railGap + (railWidth - tabSize) / 2;
        int top = dockStartY + index * (tabSize + tabGap);
        return new Rect(left, top, tabSize, tabSize);
    }

    /**
     * Computed directly in screen pixels, with a 22-pixel minimum size and a 4-pixel minimum gap
     * so tabs stay clickable at small scales. The tab sits 4 pixels right of the panel rather than
     * railGap, and it is pulled back so its right edge stays 8 pixels inside the screen. It can
     * therefore differ from tabLocalRect mapped through toScreenX.
     */
    public Rect tabScreenRect(int index) {
        int size = Math.max(22, Math.round((float) (tabSize * appliedScale)));
        int gap = Math.max(4, Math.round((float) (tabGap * appliedScale)));
        int left = Math.min(screenWidth - size - 8, uiScreenX + panelScreenWidth + 4);
        int top = uiScreenY + Math.round((float) (dockStartY * appliedScale)) + index * (size + gap);
        return new Rect(left, top, size, size);
    }

    /**
     * Bounds are inclusive and cover the whole ui box, rail included, so a click on a tab counts
     * as inside.
     */
    public boolean containsScreen(double mouseX, double mouseY) {
        return mouseX >= uiScreenX
                && mouseX <= uiScreenX + uiScreenWidth
                && mouseY >= uiScreenY
                && mouseY <= uiScreenY + uiScreenHeight;
    }

    public double toLocalX(double mouseX) {
        return (mouseX - uiScreenX) / appliedScale;
    }

    public double toLocalY(double mouseY) {
        return (mouseY - uiScreenY) / appliedScale;
    }

    public int toScreenX(int localX) {
        return uiScreenX + Mth.m_14107_(localX * appliedScale);
    }

    public int toScreenY(int localY) {
        return uiScreenY + Mth.m_14107_(localY * appliedScale);
    }

    /**
     * The Math.max keeps converted sizes at least 1 pixel, so a small local size never vanishes at
     * low scale.
     */
    public int toScreenWidth(int localWidth) {
        return Math.max(1, Mth.m_14165_(localWidth * appliedScale));
    }

    public int toScreenHeight(int localHeight) {
        return Math.max(1, Mth.m_14165_(localHeight * appliedScale));
    }

    public record Rect(int left, int top, int width, int height) {
        public int right() {
            return left + width;
        }

        public int bottom() {
            return top + height;
        }

        /**
         * contains includes the right and bottom edges.
         */
        public boolean contains(double x, double y) {
            return x >= left && x <= right() && y >= top && y <= bottom();
        }
    }
}
