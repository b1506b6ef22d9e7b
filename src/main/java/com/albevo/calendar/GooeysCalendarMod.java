package com.albevo.calendar;

import com.albevo.calendar.api.CalendarApi;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(GooeysCalendarMod.MOD_ID)
public final class GooeysCalendarMod {
    public static final String MOD_ID = "gooeyscalendar";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GooeysCalendarMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The common setup listener goes on the mod bus. This class has no @SubscribeEvent methods,
        // so it is not registered on the Forge bus, which would reject it.
        modEventBus.addListener(this::onCommonSetup);
        LOGGER.info("{} loaded.", CalendarApi.MOD_NAME);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup complete.", CalendarApi.MOD_NAME);
    }
}
