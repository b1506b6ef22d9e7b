// Stand-in for Forge 47's event bus (not served by a registry).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * The listener gets the events of its parameter's type, found from the consumer itself.
     */
    <T extends Event> void addListener(Consumer<T> consumer);

    /**
     * A Class registers its static @SubscribeEvent methods, any other object its instance ones.
     */
    void register(Object target);

    boolean post(Event event);
}
