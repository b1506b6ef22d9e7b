// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): text that can be split into lines.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
