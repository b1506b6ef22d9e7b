// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a chat component, plain text only.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /**
     * The text as one line ready to draw.
     */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.of(getString());
    }
}
