/*
 * Draws a small zigzag mark scaled to fit a box, built from filled rectangles sized in units
 * derived from the box's smaller side.
 */
package com.albevo.calendar.client;

import net.minecraft.client.gui.GuiGraphics;

final class CalendarTabIcons {
    private CalendarTabIcons() {
    }

    static void drawNotesMark(GuiGraphics guiGraphics, int left, int top, int width, int height, int color) {
        // The unit is the smaller side divided by 14, and never less than 1. For a 28x28 box, the
        // unit is 2, the mark is 26x8, and it is offset 1 and 10 from the box's top-left.
        int unit = Math.max(1, Math.min(width, height) / 14);
        int iconWidth = 13 * unit;
        int iconHeight = 4 * unit;
        int startX = left + (width - iconWidth) / 2;
        int startY = top + (height - iconHeight) / 2;

        // Six segments, each 2 units wide, step through rows 2, 1, 2, 3, 2, 1 to form the zigzag.
        // The last one ends at 12 units, one short of iconWidth.
        fill(guiGraphics, startX + 0 * unit, startY + 2 * unit, 2 * unit, unit, color);
        fill(guiGraphics, startX + 2 * unit, startY + 1 * unit, 2 * unit, unit, color);
        fill(guiGraphics, startX + 4 * unit, startY + 2 * unit, 2 * unit, unit, color);
        fill(guiGraphics, startX + 6 * unit, startY + 3 * unit, 2 * unit, unit, color);
        fill(guiGraphics, startX + 8 * unit, startY + 2 * unit, 2 * unit, unit, color);
        fill(guiGraphics, startX + 10 * unit, startY + 1 * unit, 2 * unit, unit, color);
    }

    /**
     * Converts a width and height into the two corner coordinates passed to m_280509_.
     */
    private static void fill(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.m_280509_(x, y, x + width, y + height, color);
    }
}
