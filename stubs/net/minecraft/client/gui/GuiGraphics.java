// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): GUI drawing, painted into an image
// instead of the GPU. Fills blend by alpha, the pose moves and scales what is drawn, and scissors
// clip in screen pixels. Every text drawn is also kept, in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setFont(GLYPHS);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(pose.last());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Returns the x after the text. A colour with no alpha is drawn opaque, as the game does.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            drawGlyphs(text, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2));
        }
        drawGlyphs(text, x, y, argb);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        // The sequence's styles are dropped here; the game draws each character in its own style.
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    private void drawGlyphs(String text, int x, int y, int argb) {
        graphics.setTransform(pose.last());
        graphics.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) {
            // Section-sign formatting codes are drawn as plain characters, while the game reads
            // them as colour and style changes.
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
        }
    }

    /**
     * In screen pixels, not moved by the pose; a nested scissor is cut down to the one around it.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) {
            area = area.intersection(scissors.peek());
            area.width = Math.max(0, area.width);
            area.height = Math.max(0, area.height);
        }
        scissors.push(area);
        applyScissor();
    }

    public void m_280618_() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
        applyScissor();
    }

    private void applyScissor() {
        // The clip is in image pixels with no GUI scale, unlike the game, which scales it to
        // window pixels.
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.isEmpty() ? null : scissors.peek());
    }

    public List<String> drawnTexts() {
        return texts;
    }

    public void dispose() {
        graphics.dispose();
    }
}
