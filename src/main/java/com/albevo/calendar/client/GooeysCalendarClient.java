/*
 * Registers a calendar key mapping, bound to K by default, on the mod bus, then adds a client tick
 * listener to the Forge bus during setup. At the end of each client tick the listener polls the
 * key and opens a new CalendarScreen, but only while f_91073_ is set and no screen is open.
 */
package com.albevo.calendar.client;

import com.albevo.calendar.GooeysCalendarMod;
import com.albevo.calendar.api.CalendarApi;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = GooeysCalendarMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GooeysCalendarClient {
    public static final KeyMapping OPEN_CALENDAR_KEY = new KeyMapping(
            "key.gooeyscalendar.open_calendar",
            GLFW.GLFW_KEY_K,
            "key.categories.gooeyscalendar"
    );

    private GooeysCalendarClient() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CALENDAR_KEY);
    }

    /**
     * Client ticks come on the Forge bus, so the key listener is added there once setup is done.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        MinecraftForge.EVENT_BUS.addListener(GooeysCalendarClient::onClientTick);
        GooeysCalendarMod.LOGGER.info("{} client setup complete.", CalendarApi.MOD_NAME);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so polling happens once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // The loop runs until m_90859_ returns false, even when the screen cannot open, so one
        // tick handles every report the key gives.
        while (OPEN_CALENDAR_KEY.m_90859_()) {
            if (minecraft.f_91073_ != null && minecraft.f_91080_ == null) {
                minecraft.m_91152_(new CalendarScreen());
            }
        }
    }
}
