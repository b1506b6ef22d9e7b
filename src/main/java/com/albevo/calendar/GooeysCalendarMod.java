package com.albevo.calendar;

import com.albevo.calendar.api.CalendarApi;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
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
        modEventBus.addListener(this::onCommonSetup);
        // Registering this instance on the Forge bus only wires up @SubscribeEvent instance
        // methods; the common setup listener goes on the mod bus instead.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("{} loaded.", CalendarApi.MOD_NAME);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup complete.", CalendarApi.MOD_NAME);
    }
}
