/*
 * Records boss deaths in the chronicle. When a living entity dies on the server side and is an
 * ender dragon or wither, it resolves the current date from the server's overworld and records one
 * entry. The entry names the killer if the killing source entity is a player.
 */
package com.albevo.calendar.event;

import com.albevo.calendar.GooeysCalendarMod;
import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.chronicle.ChronicleEventIds;
import com.albevo.calendar.chronicle.ChronicleService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = GooeysCalendarMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CalendarVanillaEvents {
    private CalendarVanillaEvents() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored; only a ServerLevel leads to the server and its
        // overworld.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        LivingEntity entity = event.getEntity();
        // This class filter drops every other death before any date is resolved.
        if (!(entity instanceof EnderDragon) && !(entity instanceof WitherBoss)) {
            return;
        }

        // The server's overworld is used even for deaths in other dimensions, so the date and the
        // target level match the other handlers.
        ServerLevel overworld = serverLevel.m_7654_().m_129783_();
        WorldDate currentDate = WorldDateResolver.resolve(overworld);

        Entity sourceEntity = event.getSource().m_7639_();
        // Only a player source entity is named; any non-player or absent source entity gives
        // "Cause unknown".
        String detail = sourceEntity instanceof Player player ? "By " + player.m_6302_() : "Cause unknown";

        // This exact type comparison follows the instanceof filter, so a subclass registered under
        // another entity type passes the filter but records nothing.
        if (entity.m_6095_() == EntityType.f_20565_) {
            ChronicleService.record(
                    overworld,
                    currentDate,
                    ChronicleEventIds.ENDER_DRAGON_SLAIN,
                    "Ender Dragon Slain",
                    detail
            );
            // Returning here stops one death from reaching the wither check as well.
            return;
        }

        if (entity.m_6095_() == EntityType.f_20496_) {
            ChronicleService.record(
                    overworld,
                    currentDate,
                    ChronicleEventIds.WITHER_SLAIN,
                    "Wither Slain",
                    detail
            );
        }
    }
}
