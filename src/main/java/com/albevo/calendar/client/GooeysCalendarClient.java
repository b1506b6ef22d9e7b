package com.albevo.calendar.client;

import com.albevo.calendar.GooeysCalendarMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered on the mod bus and only on the physical client.
 */
@Mod.EventBusSubscriber(modid = "gooeyscalendar", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GooeysCalendarClient {
    private GooeysCalendarClient() {
    }

    /**
     * This handler only logs that client setup has finished.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        GooeysCalendarMod.LOGGER.info("{} client setup complete.", "Gooey's Calendar Core");
    }
}
