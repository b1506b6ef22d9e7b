/*
 * Returns the one CalendarSavedData instance for a server, always taken from the overworld's data
 * storage whichever level is passed in, so every dimension reads and writes the same record.
 */
package com.albevo.calendar.data;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class CalendarSavedDataAccess {
    private CalendarSavedDataAccess() {
    }

    public static CalendarSavedData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        // The method throws rather than returning null, so callers need no null check but fail if
        // the overworld cannot be reached.
        if (overworld == null) {
            throw new IllegalStateException("Could not access the Overworld to load calendar saved data.");
        }

        DimensionDataStorage storage = overworld.m_8895_();
        // Reads the stored record under DATA_NAME through CalendarSavedData.load, or creates a
        // default instance when none is stored.
        return storage.m_164861_(CalendarSavedData::load, CalendarSavedData::new, CalendarSavedData.DATA_NAME);
    }
}
