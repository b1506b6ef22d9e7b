// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the entity types the launcher can
// spawn, by their ids.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new);
    public static final EntityType<WitherBoss> f_20496_ = register("wither", WitherBoss::new);
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", LivingEntity::new);
    public static final EntityType<LivingEntity> SKELETON = register("skeleton", LivingEntity::new);
    public static final EntityType<LivingEntity> CREEPER = register("creeper", LivingEntity::new);
    public static final EntityType<LivingEntity> COW = register("cow", LivingEntity::new);
    public static final EntityType<LivingEntity> VILLAGER = register("villager", LivingEntity::new);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(id, factory);
        BY_ID.put(id, type);
        return type;
    }

    public static Optional<EntityType<?>> byString(String id) {
        // Only the seven ids registered above resolve, with or without the minecraft: prefix,
        // where the game looks the id up among all its registered entity types.
        return Optional.ofNullable(BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id));
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public String id() {
        return id;
    }
}
