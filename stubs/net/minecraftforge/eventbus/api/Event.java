// Stand-in for Forge 47's event bus (not served by a registry): the base of every event.
package net.minecraftforge.eventbus.api;

/**
 * No cancel state or result here, unlike Forge's Event.
 */
public class Event {
}
