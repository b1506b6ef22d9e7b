// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the game's options, with its key
// mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    private final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92092_));

    public void addKeyMapping(KeyMapping mapping) {
        keyMappings.add(mapping);
    }

    /**
     * With no screen shown, a pressed key clicks every mapping bound to it.
     */
    public void clickKey(int keyCode, int scanCode) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.m_90832_(keyCode, scanCode)) {
                mapping.click();
            }
        }
    }
}
