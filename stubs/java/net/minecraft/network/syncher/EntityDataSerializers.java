// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (the kinds the mod syncs).
package net.minecraft.network.syncher;

/**
 * Serializers here are only named records that read and write no values.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>("long");
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float");
    private EntityDataSerializers() {}
}
