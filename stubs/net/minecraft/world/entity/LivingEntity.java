// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): an entity that can die; its death
// is posted to Forge's bus as the game does.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public void die(DamageSource source) {
        // Death here only posts the event; in Forge, cancelling it stops the death.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }
}
