// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the key of a level.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final String location;

    private ResourceKey(String location) {
        this.location = location;
    }

    /**
     * Keys are not interned here, so only the same instance matches; Minecraft interns them.
     */
    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>(location);
    }

    public String location() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
