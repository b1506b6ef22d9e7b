// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a one-line text field. Typing adds
// at the end up to the max length, Backspace takes the last character away.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void m_94199_(int length) {
        maxLength = length;
        m_94144_(value);
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94202_(int color) {
        textColor = color;
    }

    public void m_94205_(int color) {
        textColorUneditable = color;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!focused || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            // Characters always go at the end; the game's field inserts them at its cursor and
            // replaces any selection.
            value = value + codePoint;
        }
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled, always at the end; the game's field also has Delete, Home,
        // End, the arrows and copy and paste.
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return isMouseOver(mouseX, mouseY);
    }

    /**
     * The end of the text is shown when it is longer than the field, with a cursor bar while focused.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (height - 8) / 2 : y;
        int innerWidth = bordered ? width - 8 : width;
        int fits = Math.max(0, (innerWidth - 2) / Font.CHAR_WIDTH);
        String shown = value.length() > fits ? value.substring(value.length() - fits) : value;
        int end = guiGraphics.m_280056_(font, shown, textX, textY, textColor, true);
        if (focused) {
            guiGraphics.m_280509_(end, textY - 1, end + 1, textY + font.f_92710_, 0xFFD0D0D0);
        }
    }
}
