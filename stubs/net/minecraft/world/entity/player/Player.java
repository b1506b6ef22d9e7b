// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a named player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        // The type is null here, so a player's m_6095_ gives null, unlike Minecraft.
        super(null, level);
        this.name = name;
    }

    public String m_6302_() {
        return name;
    }
}
