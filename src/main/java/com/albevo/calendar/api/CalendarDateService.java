/*
 * Static facade over the date resolver and the calendar saved data, for callers outside the
 * calendar package. The tryResolve variant tolerates a missing server or overworld by returning an
 * empty Optional instead of failing.
 */
package com.albevo.calendar.api;

import com.albevo.calendar.calendar.WorldDate;
import com.albevo.calendar.calendar.WorldDateResolver;
import com.albevo.calendar.data.CalendarSavedData;
import com.albevo.calendar.data.CalendarSavedDataAccess;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class CalendarDateService {
    private CalendarDateService() {
    }

    /**
     * Works for any level, but dates differ between levels whose day time differs, so pass the
     * overworld to match the chronicle.
     */
    public static WorldDate resolve(Level level) {
        return WorldDateResolver.resolve(level);
    }

    public static WorldDate resolve(long absoluteDayIndex) {
        return WorldDateResolver.resolve(absoluteDayIndex);
    }

    /**
     * Empty when there is no server, or when the server has no overworld yet, for example during
     * startup.
     */
    public static Optional<WorldDate> tryResolve(MinecraftServer server) {
        if (server == null) {
            return Optional.empty();
        }

        // The date always comes from the overworld's day time, not from the dimension a caller is
        // in.
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) {
            return Optional.empty();
        }

        return Optional.of(resolve(overworld));
    }

    public static CalendarSavedData getSavedData(ServerLevel level) {
        return CalendarSavedDataAccess.get(level);
    }
}
