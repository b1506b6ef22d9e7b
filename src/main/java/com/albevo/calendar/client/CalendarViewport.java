/*
 * Keeps a vertical scroll position for content inside a fixed-height view and derives a scrollbar
 * thumb's size and offset from it. View height stays at least 1 and content height at least 0;
 * every setter re-passes scroll with bounds 0 and maxScroll() to Mth.m_14045_, so a height change
 * refits it.
 */
package com.albevo.calendar.client;

import net.minecraft.util.Mth;

public final class CalendarViewport {
    private int viewHeight;
    private int contentHeight;
    private int scroll;

    public CalendarViewport(int viewHeight) {
        this.viewHeight = Math.max(1, viewHeight);
    }

    public int viewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = Math.max(1, viewHeight);
        this.scroll = Mth.m_14045_(this.scroll, 0, maxScroll());
    }

    public int contentHeight() {
        return contentHeight;
    }

    public int scroll() {
        return scroll;
    }

    public void setScroll(int scroll) {
        this.scroll = Mth.m_14045_(scroll, 0, maxScroll());
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = Math.max(0, contentHeight);
        this.scroll = Mth.m_14045_(this.scroll, 0, maxScroll());
    }

    public boolean isScrollable() {
        return contentHeight > viewHeight;
    }

    public int maxScroll() {
        return Math.max(0, contentHeight - viewHeight);
    }

    /**
     * The delta is added before rounding, so 10 + 2.5 gives 13; an unscrollable view snaps back to
     * 0.
     */
    public void scrollBy(double deltaVirtualPixels) {
        if (!isScrollable()) {
            scroll = 0;
            return;
        }
        scroll = Mth.m_14045_((int) Math.round(scroll + deltaVirtualPixels), 0, maxScroll());
    }

    public int scrollbarHeight() {
        if (!isScrollable()) {
            return viewHeight;
        }
        double ratio = (double) viewHeight / contentHeight;
        // With view 100, content 400 gives a thumb of 25, while content 1000 gives 10, which is
        // raised to the 16 floor.
        return Math.max(16, (int) Math.round(viewHeight * ratio));
    }

    public int scrollbarOffset() {
        if (!isScrollable() || maxScroll() == 0) {
            return 0;
        }
        int travel = Math.max(0, viewHeight - scrollbarHeight());
        // With view 100, thumb 25 and maxScroll 300, scroll 150 lands at 37.5 of travel 75, which
        // rounds to 38.
        return (int) Math.round((double) scroll / maxScroll() * travel);
    }
}
