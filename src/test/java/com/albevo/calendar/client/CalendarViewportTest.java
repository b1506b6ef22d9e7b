/*
 * Checks that CalendarViewport keeps its scroll between zero and content height minus view height,
 * clamps it again when either height changes, and sizes the scrollbar thumb from view height over
 * content height.
 */
package com.albevo.calendar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CalendarViewportTest {
    @Test
    void scrollStaysWithinTheContent() {
        CalendarViewport viewport = new CalendarViewport(100);
        viewport.setContentHeight(400);
        viewport.scrollBy(1000);
        assertEquals(300, viewport.scroll());
        // A 100 view over 400 content gives a 25 thumb, and a full scroll of 300 puts it at the
        // end of the 75 free track pixels.
        assertEquals(25, viewport.scrollbarHeight());
        assertEquals(75, viewport.scrollbarOffset());
        viewport.setScroll(-5);
        assertEquals(0, viewport.scroll());

        viewport.setScroll(300);
        viewport.setViewHeight(350);
        assertEquals(50, viewport.scroll());
        viewport.setContentHeight(120);
        assertEquals(0, viewport.scroll());
        viewport.scrollBy(40);
        assertEquals(0, viewport.scroll());
        assertEquals(350, viewport.scrollbarHeight());

        viewport.setViewHeight(0);
        viewport.setContentHeight(10_000);
        // A zero view over huge content still gives a thumb of 16.
        assertEquals(16, viewport.scrollbarHeight());
    }
}
