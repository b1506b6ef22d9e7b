// Stand-in for Forge 47 (the host's loader, not rebuilt): mod bus, client only, after common setup.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * There is no enqueueWork here, unlike Forge's setup events.
 */
public class FMLClientSetupEvent extends Event {
}
