// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): reads and writes a compound tag as
// a gzipped file.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Reads gzipped data here, whereas Minecraft's read takes plain NBT and readCompressed the
     * gzipped kind.
     */
    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            return CompoundTag.readPayload(input);
        }
    }

    /**
     * Writes to a temporary file first, so a crash mid-write leaves the old file whole.
     */
    public static void write(CompoundTag tag, Path file) throws IOException {
        Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(temporary))))) {
            tag.write(output);
        }
        Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
