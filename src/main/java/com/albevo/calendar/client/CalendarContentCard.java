package com.albevo.calendar.client;

import javax.annotation.Nullable;

/**
 * The day log's card: a framed box with a title bar holding up to two square action buttons, and
 * a body below it for the entry rows, the reading pane and their scrollbar.
 */
public record CalendarContentCard(
        CalendarSecondaryPageLayout.Rect outer,
        CalendarSecondaryPageLayout.Rect titleBar,
        CalendarSecondaryPageLayout.Rect body,
        @Nullable CalendarSecondaryPageLayout.Rect leftActionButton,
        @Nullable CalendarSecondaryPageLayout.Rect rightActionButton
) {
    private static final int TITLE_BAR_HEIGHT = 26;
    private static final int BUTTON_INSET = 14;
    private static final int BODY_PADDING = 8;

    /**
     * The title bar sits inside the 1-unit border; the title is drawn 8 units below its top, 52
     * units in when the left button is there. A button size of 0 or less leaves that button out.
     */
    public static CalendarContentCard create(CalendarSecondaryPageLayout.Rect outer, double scale, int leftActionSize, int rightActionSize) {
        // Every scaled size is at least 1; at scale 0.70 the 26-unit bar is 18.2, which rounds to
        // 18.
        int barHeight = scaled(TITLE_BAR_HEIGHT, scale);
        CalendarSecondaryPageLayout.Rect titleBar = new CalendarSecondaryPageLayout.Rect(
                outer.left() + 1,
                outer.top() + 1,
                outer.width() - 2,
                barHeight
        );

        CalendarSecondaryPageLayout.Rect leftButton = null;
        if (leftActionSize > 0) {
            // A nonzero button size never scales to 0, so a requested button is always present.
            int size = scaled(leftActionSize, scale);
            // The button is centred vertically in the bar. Integer division puts an odd leftover
            // unit below it; for example, a bar of 18 and a button of 11 leave 3 above and 4
            // below.
            leftButton = new CalendarSecondaryPageLayout.Rect(
                    titleBar.left() + scaled(BUTTON_INSET, scale),
                    titleBar.top() + (barHeight - size) / 2,
                    size,
                    size
            );
        }

        CalendarSecondaryPageLayout.Rect rightButton = null;
        if (rightActionSize > 0) {
            int size = scaled(rightActionSize, scale);
            // Mirrors the left button: the same inset, measured from the bar's right edge.
            rightButton = new CalendarSecondaryPageLayout.Rect(
                    titleBar.right() - scaled(BUTTON_INSET, scale) - size,
                    titleBar.top() + (barHeight - size) / 2,
                    size,
                    size
            );
        }

        // The body starts below the rule drawn under the title bar and keeps the same padding on
        // every side.
        int padding = scaled(BODY_PADDING, scale);
        int bodyTop = titleBar.bottom() + 1 + padding;
        CalendarSecondaryPageLayout.Rect body = new CalendarSecondaryPageLayout.Rect(
                outer.left() + padding,
                bodyTop,
                Math.max(1, outer.width() - padding * 2),
                Math.max(1, outer.bottom() - padding - bodyTop)
        );

        return new CalendarContentCard(outer, titleBar, body, leftButton, rightButton);
    }

    private static int scaled(int value, double scale) {
        return Math.max(1, (int) Math.round(value * scale));
    }
}
