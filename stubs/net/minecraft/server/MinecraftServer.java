// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a server with the overworld, the
// nether and the end, kept in a world folder. Its ticks run when asked, not on a clock.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private Commands commands;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1").resolve("data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldFolder.resolve("DIM1").resolve("data")));
    }

    /**
     * Loads the world's times from level.dat when there is one, builds the command tree and tells
     * the mods that the server has started.
     */
    public void start() throws IOException {
        Path levelDat = worldFolder.resolve("level.dat");
        if (Files.isRegularFile(levelDat)) {
            CompoundTag data = NbtIo.read(levelDat).getCompound("Data");
            for (ServerLevel level : levels.values()) {
                level.setDayTime(data.m_128454_("DayTime"));
                level.setGameTime(data.m_128454_("Time"));
            }
        }
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void saveAll() throws IOException {
        Files.createDirectories(worldFolder);
        // Only the overworld's DayTime and Time go under Data, where the game writes the world's
        // full settings into level.dat.
        CompoundTag data = new CompoundTag();
        data.m_128356_("DayTime", m_129783_().m_46468_());
        data.m_128356_("Time", m_129783_().m_46467_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        NbtIo.write(root, worldFolder.resolve("level.dat"));
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public int m_129921_() {
        return tickCount;
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /**
     * This gives null until start has run, unlike the game, whose server has its command tree from
     * construction.
     */
    public Commands getCommands() {
        return commands;
    }
}
