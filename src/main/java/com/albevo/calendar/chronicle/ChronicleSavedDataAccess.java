/*
 * Fetches the chronicle saved data from a level's data storage, loading it from disk or creating
 * an empty one the first time it is asked for.
 */
package com.albevo.calendar.chronicle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class ChronicleSavedDataAccess {
    private ChronicleSavedDataAccess() {
    }

    /**
     * Each level keeps its own copy, so callers must pass the overworld for every read and write
     * to reach the same chronicle.
     */
    public static ChronicleSavedData get(ServerLevel overworld) {
        DimensionDataStorage storage = overworld.m_8895_();
        return storage.m_164861_(
                ChronicleSavedData::load,
                ChronicleSavedData::new,
                ChronicleSavedData.DATA_NAME
        );
    }
}
