/*
 * Gathers the calendar skin into named color constants grouped by screen element: frame, buttons,
 * text roles, chips, week rows, day cells, the detail pane with its scrollbar, and the overlay.
 * Each value is a packed 32-bit ARGB int whose top byte is opacity, so 0xFF entries draw fully
 * opaque and lower top bytes let whatever lies beneath show through.
 */
package com.albevo.calendar.client;

public final class CalendarTheme {
    public static final String ACTIVE_SKIN_ID = "eso_default";
    public static final String ACTIVE_SKIN_LABEL = "ESO-inspired Default";

    /**
     * Top byte 0x84 is 132 of 255, so the backdrop is about half opaque.
     */
    public static final int SCREEN_BACKDROP = 0x8404090C;

    // Main frame: dark outer panel with brass/gold inner rails.
    public static final int PANEL_SHADOW = 0xB0000000;
    /**
     * PANEL_FRAME and PANEL_RULE hold the identical value, and BUTTON_BORDER repeats the same RGB
     * at a higher alpha, so retinting the gold trim means editing all three.
     */
    public static final int PANEL_FRAME = 0xC79F7B45;
    public static final int PANEL_OUTER = 0xD60C0F12;
    public static final int PANEL_INNER = 0xDA111519;
    public static final int PANEL_RULE = 0xC79F7B45;
    public static final int PANEL_RULE_ACCENT = 0xAA6D96A0;

    // Buttons: dark plates with gold trim.
    public static final int BUTTON_FILL = 0xD223272B;
    public static final int BUTTON_HOVER = 0xE0383E45;
    public static final int BUTTON_BORDER = 0xD39F7B45;

    // Text roles; none of them is pure white.
    public static final int TEXT_HEADING = 0xFFE7D6B0;
    public static final int TEXT_PRIMARY = 0xFFE0D0AB;
    public static final int TEXT_SECONDARY = 0xFFC7B791;
    public static final int TEXT_MUTED = 0xFF8E7B60;
    public static final int TEXT_ACCENT = 0xFF7CA6AF;
    public static final int TEXT_EVENT = 0xFFB095CE;
    public static final int TEXT_PHASE = 0xFF84B3BC;
    public static final int TEXT_SOURCE = 0xFFB79BCF;
    public static final int TEXT_NOTE_COUNT = 0xFFC2B08D;
    public static final int TEXT_CONTROL = 0xFF786649;
    public static final int TEXT_DARK = 0xFF101418;
    public static final int TEXT_LABEL = 0xFFC1AD88;
    public static final int TEXT_EMPTY = 0xFF7F6B4D;

    public static final int CHIP_FILL = 0xAA15191E;
    public static final int CHIP_BORDER = 0xC08F6E42;
    public static final int CHIP_ACCENT_FILL = 0x8E2A2534;

    public static final int WEEK_FILL = 0xCC161A1E;
    public static final int WEEK_HOVER = 0xD8262C31;
    public static final int WEEK_BORDER = 0xC4927040;
    /**
     * The selected fill's alpha 0x8F (143) is below the plain fill's 0xCC (204), so a selected row
     * lets more of what lies beneath through than an unselected one.
     */
    public static final int WEEK_SELECTED_FILL = 0x8F261F17;
    public static final int WEEK_SELECTED_BORDER = 0xCCAA8454;

    public static final int CELL_FILL = 0xCC0E1215;
    public static final int CELL_HOVER = 0xD11A1F24;
    public static final int CELL_NOTE_FILL = 0x6E13161C;
    /**
     * The note glow's top byte is only 0x08, about 3 percent opacity, so it barely tints what lies
     * under it.
     */
    public static final int CELL_NOTE_GLOW = 0x0811161F;
    public static final int CELL_TODAY_FILL = 0xCB152127;
    public static final int CELL_MILESTONE_FILL = 0x8D241E16;
    public static final int CELL_SELECTED = 0xD52B2417;
    public static final int CELL_BORDER = 0xB06E5938;
    public static final int CELL_NOTE_BORDER = 0x7E645A72;
    public static final int CELL_TODAY_BORDER = 0xC864929A;
    public static final int CELL_SELECTED_BORDER = 0xF2C79A56;
    /**
     * Alpha 0x2F is about 18 percent, a faint wash inside the nearly opaque 0xF2 selected border.
     */
    public static final int CELL_SELECTED_INNER = 0x2FD8B976;
    public static final int CELL_TODAY_LINE = 0xFF6E98A2;
    public static final int CELL_EVENT_DOT = 0xFFD4C1E6;
    public static final int CELL_EVENT_BAR = 0x2A3F324A;
    public static final int CELL_EVENT_BADGE_FILL = 0x86403356;
    public static final int CELL_EVENT_BADGE_BORDER = 0xB39480AE;
    public static final int CELL_EVENT_MARK_FILL = 0xFFCCB6E1;
    public static final int CELL_EVENT_MARK_SHADOW = 0x9A5B4772;
    public static final int CELL_TODAY_GLOW = 0x2834AEBB;
    public static final int CELL_MILESTONE_TEXT = 0xFF887354;

    public static final int DETAIL_FILL = 0xD0101418;
    public static final int DETAIL_FILL_TOP = 0xD514191D;
    public static final int DETAIL_BORDER = 0xCC967546;
    public static final int DETAIL_RULE = 0xAC735A41;
    /**
     * The track's alpha 0x78 (about 47 percent) keeps it fainter than the thumb's 0xB0, and hover
     * raises the thumb to 0xC9.
     */
    public static final int DETAIL_SCROLL_TRACK = 0x780D1014;
    public static final int DETAIL_SCROLL_THUMB = 0xB0735F3D;
    public static final int DETAIL_SCROLL_THUMB_HOVER = 0xC996744A;

    public static final int OVERLAY_SHADOW = 0x90000000;
    public static final int OVERLAY_BACKGROUND = 0xD412171C;
    public static final int OVERLAY_INNER = 0xCC171C22;
    public static final int OVERLAY_EDGE = 0xD39E7A45;
    public static final int OVERLAY_UNDERLINE = 0xC86D96A0;

    /**
     * The private constructor stops instantiation, so the class serves only as a holder of static
     * constants.
     */
    private CalendarTheme() {}
}
