// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): named tags; a getter gives 0, "" or
// an empty tag when the name is absent or holds another type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private static final byte TAG_END = 0;

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    static CompoundTag readPayload(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte type;
        // Unlike the game's reader, this one keeps no depth limit or byte quota for nested tags.
        while ((type = input.readByte()) != TAG_END) {
            String name = input.readUTF();
            tag.tags.put(name, Tag.read(type, input));
        }
        return tag;
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public int m_128451_(String key) {
        Tag tag = tags.get(key);
        // The game reads any numeric tag here, byte, short, float or double too; this one gives 0
        // for those, and so does the long getter below.
        return tag instanceof IntTag i ? i.value() : tag instanceof LongTag l ? (int) l.value() : 0;
    }

    public long m_128454_(String key) {
        Tag tag = tags.get(key);
        return tag instanceof LongTag l ? l.value() : tag instanceof IntTag i ? i.value() : 0L;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /**
     * The list stored under the key when its elements are of that type (or it is empty), else a
     * new empty list.
     */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(TAG_END);
    }
}
