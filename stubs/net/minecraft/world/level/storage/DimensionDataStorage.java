// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a level's saved data, cached by name
// and kept in the world folder as data/NAME.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        Path file = dataFolder.resolve(name + ".dat");
        T data;
        if (Files.isRegularFile(file)) {
            try {
                data = load.apply(NbtIo.read(file).getCompound("data"));
            } catch (IOException e) {
                // A file that fails to read throws here, where the game logs the error and falls
                // back to create.
                throw new UncheckedIOException("Could not load saved data " + file, e);
            }
        } else {
            data = create.get();
        }
        cache.put(name, data);
        return data;
    }

    /**
     * Writes each dirty entry and marks it clean.
     */
    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            // The root holds only data, without the DataVersion entry the game writes beside it.
            root.m_128365_("data", entry.getValue().m_7176_(new CompoundTag()));
            Files.createDirectories(dataFolder);
            NbtIo.write(root, dataFolder.resolve(entry.getKey() + ".dat"));
            entry.getValue().setDirty(false);
        }
    }
}
