// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (the kind of a synched value).
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {
    public EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
