// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the wither.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    public WitherBoss(EntityType<WitherBoss> type, Level level) {
        super(type, level);
    }
}
