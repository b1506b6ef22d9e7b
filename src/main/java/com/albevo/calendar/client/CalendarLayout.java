/*
 * Works out where the calendar panel sits on screen and where each part sits inside it, from the
 * screen size, a requested scale and a window offset. create picks one of two fixed size sets. It
 * derives a scale that fits the panel into the screen minus a margin, multiplies that by the
 * requested scale, then centres and offsets the panel. The Rect methods return boxes in unscaled
 * panel-local units, and the toScreen/toLocal methods convert between those units and screen
 * pixels. Several rects are stacked off one another, so the grid gets whatever height is left
 * between the week header and the detail strip.
 */
package com.albevo.calendar.client;

import net.minecraft.util.Mth;

public final class CalendarLayout {
    /**
     * cellWidth and cellHeight divide the grid rect into GRID_COLUMNS by GRID_ROWS cells, after
     * removing one gridGap between each pair of neighbours.
     */
    public static final int GRID_COLUMNS = 7;
    public static final int GRID_ROWS = 4;
    public static final int DETAIL_INNER_PADDING = 12;

    private final int screenWidth;
    private final int screenHeight;
    /**
     * Selects between the two size sets used throughout create and the rect methods; set when the
     * screen is at most 1220 wide or at most 760 tall.
     */
    private final boolean compact;
    private final int safeMargin;

    private final int panelWidth;
    private final int panelHeight;
    private final int panelPadding;

    private final int headerHeight;
    private final int chipHeight;
    private final int weekHeaderHeight;
    private final int gridGap;
    private final int detailHeight;
    private final int buttonSize;

    /**
     * Holds the requested scale after it is bounded by MIN_SCALE and MAX_SCALE; appliedScale is
     * the screen-fit factor times this value.
     */
    private final double requestedScale;
    private final double appliedScale;
    private final int panelScreenWidth;
    /**
     * Content height is the whole panel scaled; viewport height is that value capped at the
     * available screen height, so the two differ only when the scaled panel would not fit.
     */
    private final int panelContentScreenHeight;
    private final int panelViewportScreenHeight;
    private final int panelScreenX;
    private final int panelScreenY;
    /**
     * The viewport height converted back into panel units, which tells how much of the panel's
     * local height can be shown at once.
     */
    private final int visiblePanelHeightLocal;

    /**
     * Centred position before the window offset is added and bounded; kept so callers can work out
     * the offset relative to centre.
     */
    private final int basePanelScreenX;
    private final int basePanelScreenY;

    private CalendarLayout(
            int screenWidth,
            int screenHeight,
            boolean compact,
            int safeMargin,
            int panelWidth,
            int panelHeight,
            int panelPadding,
            int headerHeight,
            int chipHeight,
            int weekHeaderHeight,
            int gridGap,
            int detailHeight,
            int buttonSize,
            double requestedScale,
            double appliedScale,
            int panelScreenWidth,
            int panelContentScreenHeight,
            int panelViewportScreenHeight,
            int panelScreenX,
            int panelScreenY,
            int visiblePanelHeightLocal,
            int basePanelScreenX,
            int basePanelScreenY
    ) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.compact = compact;
        this.safeMargin = safeMargin;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        this.panelPadding = panelPadding;
        this.headerHeight = headerHeight;
        this.chipHeight = chipHeight;
        this.weekHeaderHeight = weekHeaderHeight;
        this.gridGap = gridGap;
        this.detailHeight = detailHeight;
        this.buttonSize = buttonSize;
        this.requestedScale = requestedScale;
        this.appliedScale = appliedScale;
        this.panelScreenWidth = panelScreenWidth;
        this.panelContentScreenHeight = panelContentScreenHeight;
        this.panelViewportScreenHeight = panelViewportScreenHeight;
        this.panelScreenX = panelScreenX;
        this.panelScreenY = panelScreenY;
        this.visiblePanelHeightLocal = visiblePanelHeightLocal;
        this.basePanelScreenX = basePanelScreenX;
        this.basePanelScreenY = basePanelScreenY;
    }

    public static CalendarLayout create(
            int screenWidth,
            int screenHeight,
            double requestedScale,
            int windowOffsetX,
            int windowOffsetY
    ) {
        boolean compact = screenWidth <= 1220 || screenHeight <= 760;
        int safeMargin = compact ? 14 : 20;
        int panelWidth = compact ? 748 : 780;
        int panelHeight = compact ? 458 : 500;
        int panelPadding = compact ? 16 : 18;

        int headerHeight = compact ? 70 : 82;
        int chipHeight = compact ? 28 : 30;
        int weekHeaderHeight = compact ? 28 : 30;
        int gridGap = compact ? 5 : 6;
        int detailHeight = compact ? 54 : 60;
        int buttonSize = 30;

        // The floors of 260 and 220 keep the area positive on tiny screens; the panel may then
        // extend past the screen edge.
        int availableWidth = Math.max(260, screenWidth - safeMargin * 2);
        int availableHeight = Math.max(220, screenHeight - safeMargin * 2);
        // Each fit factor is capped at 1, so the panel only shrinks to fit. For example, 640x400
        // is compact with margin 14, giving 612/748 ≈ 0.818 and 372/458 ≈ 0.812, so fitScale is
        // about 0.812.
        double fitWidthScale = Math.min(1.0, availableWidth / (double) panelWidth);
        double fitHeightScale = Math.min(1.0, availableHeight / (double) panelHeight);
        double fitScale = Math.min(fitWidthScale, fitHeightScale);
        // Only the fit factor is capped at 1, so a requested scale above 1 can make the scaled
        // panel larger than the available area.
        double clampedRequestedScale = Mth.m_14008_(requestedScale, CalendarClientSettings.MIN_SCALE, CalendarClientSettings.MAX_SCALE);
        double appliedScale = fitScale * clampedRequestedScale;

        // The Math.max(1, ...) keeps screen sizes positive, so later divisions and hit tests never
        // see a zero-sized panel.
        int panelScreenWidth = Math.max(1, Mth.m_14165_(panelWidth * appliedScale));
        int panelContentScreenHeight = Math.max(1, Mth.m_14165_(panelHeight * appliedScale));
        // When the scaled panel is taller than the available height, only this much of it is shown
        // and the rest is reached by scrolling.
        int panelViewportScreenHeight = Math.min(panelContentScreenHeight, availableHeight);
        // Dividing by appliedScale maps the viewport back to panel units. The result is capped at
        // panelHeight so isPanelScrollable stays false when everything fits.
        int visiblePanelHeightLocal = Math.max(1, Math.min(panelHeight, Mth.m_14107_(panelViewportScreenHeight / appliedScale)));
        // The Math.max(0, ...) pins the panel to the margin, rather than a negative centre, when
        // it is wider or taller than the available area.
        int basePanelScreenX = safeMargin + Math.max(0, (availableWidth - panelScreenWidth) / 2);
        int basePanelScreenY = safeMargin + Math.max(0, (availableHeight - panelViewportScreenHeight) / 2);
        // maxPanelX is the last x that keeps the panel a margin inside the right edge. It is
        // floored at safeMargin so the bounds passed below are never inverted when the panel is
        // wider than the screen.
        int maxPanelX = Math.max(safeMargin, screenWidth - safeMargin - panelScreenWidth);
        int maxPanelY = Math.max(safeMargin, screenHeight - safeMargin - panelViewportScreenHeight);
        // The window offset is applied to the centred position, and the sum is passed to
        // Mth.m_14008_ together with safeMargin and maxPanelX.
        int panelScreenX = Mth.m_14045_(basePanelScreenX + windowOffsetX, safeMargin, maxPanelX);
        int panelScreenY = Mth.m_14045_(basePanelScreenY + windowOffsetY, safeMargin, maxPanelY);

        return new CalendarLayout(
                screenWidth,
                screenHeight,
                compact,
                safeMargin,
                panelWidth,
                panelHeight,
                panelPadding,
                headerHeight,
                chipHeight,
                weekHeaderHeight,
                gridGap,
                detailHeight,
                buttonSize,
                clampedRequestedScale,
                appliedScale,
                panelScreenWidth,
                panelContentScreenHeight,
                panelViewportScreenHeight,
                panelScreenX,
                panelScreenY,
                visiblePanelHeightLocal,
                basePanelScreenX,
                basePanelScreenY
        );
    }

    public double requestedScale() {
        return requestedScale;
    }

    public double appliedScale() {
        return appliedScale;
    }

    /**
     * Looks only at the stored requested scale, not at fitScale, so a panel shrunk to fit the
     * screen at a requested scale of 1.0 returns false.
     */
    public boolean isScaleFittedDown() {
        return requestedScale < 0.999;
    }

    /**
     * This can only be true when the requested scale pushes the scaled panel past availableHeight,
     * because fitScale alone keeps it within that height.
     */
    public boolean isViewportConstrained() {
        return panelViewportScreenHeight < panelContentScreenHeight;
    }

    public int basePanelScreenX() {
        return basePanelScreenX;
    }

    public int basePanelScreenY() {
        return basePanelScreenY;
    }

    public int panelScreenX() {
        return panelScreenX;
    }

    public int panelScreenY() {
        return panelScreenY;
    }

    public int panelScreenWidth() {
        return panelScreenWidth;
    }

    public int panelContentScreenHeight() {
        return panelContentScreenHeight;
    }

    public int panelViewportScreenHeight() {
        return panelViewportScreenHeight;
    }

    public int visiblePanelHeightLocal() {
        return visiblePanelHeightLocal;
    }

    public boolean isPanelScrollable() {
        return visiblePanelHeightLocal < panelHeight;
    }

    /**
     * Bounds are inclusive on all four sides and use the viewport height, so clicks on the hidden
     * scrolled-off part of the panel fall outside.
     */
    public boolean containsScreen(double mouseX, double mouseY) {
        return mouseX >= panelScreenX
                && mouseX <= panelScreenX + panelScreenWidth
                && mouseY >= panelScreenY
                && mouseY <= panelScreenY + panelViewportScreenHeight;
    }

    /**
     * These are the inverse of toScreenX and toScreenY, but toLocalY ignores panel scroll while
     * toScreenY subtracts it.
     */
    public double toLocalX(double mouseX) {
        return (mouseX - panelScreenX) / appliedScale;
    }

    public double toLocalY(double mouseY) {
        return (mouseY - panelScreenY) / appliedScale;
    }

    public int toScreenX(int localX) {
        return panelScreenX + Mth.m_14107_(localX * appliedScale);
    }

    /**
     * Scroll is subtracted in local units before scaling, so scrolling by s units moves content up
     * by about s times appliedScale pixels.
     */
    public int toScreenY(int localY, int panelScroll) {
        return panelScreenY + Mth.m_14107_((localY - panelScroll) * appliedScale);
    }

    /**
     * Panel-local space has its origin at the panel's top-left corner and is measured in unscaled
     * units; the rects below share this space.
     */
    public Rect panelRect() {
        return new Rect(0, 0, panelWidth, panelHeight);
    }

    public Rect headerRect() {
        return new Rect(panelPadding, panelPadding, panelWidth - panelPadding * 2, headerHeight);
    }

    public int headerCenterX() {
        Rect header = headerRect();
        return header.left() + header.width() / 2;
    }

    /**
     * The left arrow sits in the header's top-left corner; the right arrow sits 40 units left of
     * the close button, which takes the top-right corner.
     */
    public Rect leftArrowRect() {
        return new Rect(panelPadding, panelPadding, buttonSize, buttonSize);
    }

    public Rect rightArrowRect() {
        // Non-compact example: 780 - 18 - 30 - 40 = 692, so the arrow spans 692 to 722 and the
        // close button starts at 732.
        return new Rect(panelWidth - panelPadding - buttonSize - 40, panelPadding, buttonSize, buttonSize);
    }

    public Rect closeRect() {
        return new Rect(panelWidth - panelPadding - buttonSize, panelPadding, buttonSize, buttonSize);
    }

    /**
     * The drag area starts 42 units in, which clears the 30-unit left arrow. Non-compact it spans
     * 60 to 684, which stops short of the right arrow at 692, and it stops 10 units above the
     * header's bottom.
     */
    public Rect dragHeaderRect() {
        return new Rect(
                panelPadding + 42,
                panelPadding,
                panelWidth - panelPadding * 2 - 120,
                headerHeight - 10
        );
    }

    /**
     * The chip is anchored 4 units in from the header's right edge and 6 units above its bottom.
     * Non-compact the header ends at 762 and 100, so the chip is at (634, 72), sized 124x22.
     */
    public Rect scaleChipRect() {
        int width = compact ? 112 : 124;
        int height = 22;
        Rect header = headerRect();
        return new Rect(header.right() - width - 4, header.bottom() - height - 6, width, height);
    }

    /**
     * All three info chips share this top: padding plus header plus a gap, which is 18 + 82 + 12 =
     * 112 non-compact.
     */
    public Rect infoLeftRect() {
        int top = panelPadding + headerHeight + (compact ? 10 : 12);
        return new Rect(panelPadding, top, compact ? 205 : 220, chipHeight);
    }

    public Rect infoCenterRect() {
        int top = panelPadding + headerHeight + (compact ? 10 : 12);
        return new Rect(panelPadding + (compact ? 220 : 240), top, compact ? 150 : 160, chipHeight);
    }

    public Rect infoRightRect() {
        int top = panelPadding + headerHeight + (compact ? 10 : 12);
        return new Rect(panelWidth - panelPadding - (compact ? 265 : 300), top, compact ? 265 : 300, chipHeight);
    }

    /**
     * The week header sits one gap below the info chips: 112 + 30 + 12 = 154 non-compact, ending
     * at 184.
     */
    public Rect weekHeaderRect() {
        int top = infoLeftRect().bottom() + (compact ? 10 : 12);
        return new Rect(panelPadding, top, panelWidth - panelPadding * 2, weekHeaderHeight);
    }

    /**
     * The grid fills the space between the week header and the detail strip. Non-compact it starts
     * at 184 + 10 = 194 and ends at 422 - 14 = 408, giving a height of 214.
     */
    public Rect gridRect() {
        int top = weekHeaderRect().bottom() + (compact ? 8 : 10);
        int bottom = detailRect().top() - (compact ? 10 : 14);
        return new Rect(panelPadding, top, panelWidth - panelPadding * 2, bottom - top);
    }

    /**
     * The detail strip is pinned to the panel's bottom padding, so it stays fixed while the grid
     * absorbs any change in height above it.
     */
    public Rect detailRect() {
        return new Rect(
                panelPadding,
                panelHeight - panelPadding - detailHeight,
                panelWidth - panelPadding * 2,
                detailHeight
        );
    }

    /**
     * Builds a two-button cluster centred in an action column at the detail strip's right, and
     * returns the right-hand button. Non-compact: the column starts at 762 - 300 - 14 = 448 and
     * the cluster is 270 wide, so it starts at 463; this button sits at (605, 436), sized 128x24.
     */
    public Rect detailActionRect() {
        Rect detail = detailRect();
        int width = compact ? 118 : 128;
        int height = compact ? 22 : 24;
        int gap = compact ? 12 : 14;
        int actionColumnWidth = compact ? 276 : 300;
        int actionColumnLeft = detail.right() - actionColumnWidth - 14;
        int clusterWidth = width * 2 + gap;
        int clusterLeft = actionColumnLeft + Math.max(0, (actionColumnWidth - clusterWidth) / 2);
        int top = detail.top() + (compact ? 12 : 14);
        return new Rect(clusterLeft + width + gap, top, width, height);
    }

    /**
     * Placed one width and one gap left of the primary button. The gap here must match the one in
     * detailActionRect, or the pair will no longer be centred.
     */
    public Rect detailSecondaryActionRect() {
        Rect primary = detailActionRect();
        int gap = compact ? 12 : 14;
        return new Rect(primary.left() - primary.width() - gap, primary.top(), primary.width(), primary.height());
    }

    public int sideTabWidthLocal() {
        return compact ? 74 : 82;
    }

    public int sideTabHeightLocal() {
        return compact ? 22 : 24;
    }

    public int sideTabGapLocal() {
        return compact ? 6 : 7;
    }

    /**
     * Integer division floors the width. Non-compact: (744 - 6 * 6) / 7 = 101, which leaves a few
     * units of the grid unused.
     */
    public int cellWidth() {
        return (gridRect().width() - gridGap * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
    }

    /**
     * Non-compact: (214 - 6 * 3) / 4 = 49.
     */
    public int cellHeight() {
        return (gridRect().height() - gridGap * (GRID_ROWS - 1)) / GRID_ROWS;
    }

    public boolean compact() {
        return compact;
    }

    public int panelVirtualWidth() {
        return panelWidth;
    }

    public int panelVirtualHeight() {
        return panelHeight;
    }

    public int panelPadding() {
        return panelPadding;
    }

    public int headerHeight() {
        return headerHeight;
    }

    public int gridGap() {
        return gridGap;
    }

    /**
     * contains includes the right and bottom edges, so a hit test accepts width + 1 by height + 1
     * positions.
     */
    public record Rect(int left, int top, int width, int height) {
        public int right() {
            return left + width;
        }

        public int bottom() {
            return top + height;
        }

        public boolean contains(double x, double y) {
            return x >= left && x <= right() && y >= top && y <= bottom();
        }
    }
}
