// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): a named-binary-tag value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput output) throws IOException;

    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case TAG_INT -> new IntTag(input.readInt());
            case TAG_LONG -> new LongTag(input.readLong());
            case TAG_STRING -> new StringTag(input.readUTF());
            case TAG_LIST -> ListTag.readPayload(input);
            case TAG_COMPOUND -> CompoundTag.readPayload(input);
            // Any other type, such as the byte or double tags the game reads, throws here.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
