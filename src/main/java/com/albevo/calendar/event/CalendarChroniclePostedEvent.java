/*
 * A Forge event carrying the overworld and the chronicle entry just posted, so listeners can react
 * to new entries; both values are set once at construction and exposed only through getters.
 */
package com.albevo.calendar.event;

import com.albevo.calendar.chronicle.ChronicleEntry;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Event;

public final class CalendarChroniclePostedEvent extends Event {
    private final ServerLevel overworld;
    private final ChronicleEntry entry;

    public CalendarChroniclePostedEvent(ServerLevel overworld, ChronicleEntry entry) {
        this.overworld = overworld;
        this.entry = entry;
    }

    public ServerLevel getOverworld() {
        return overworld;
    }

    public ChronicleEntry getEntry() {
        return entry;
    }
}
