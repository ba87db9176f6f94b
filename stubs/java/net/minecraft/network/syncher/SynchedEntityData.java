// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (an entity's synched values by accessor id).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Values are kept in maps keyed by accessor id, and set tells the holder of each change. Ids come
 * from one global counter that ignores the owner class, unlike Minecraft, which numbers them along
 * each entity class hierarchy. Set marks nothing dirty for sending.
 */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final SyncedDataHolder holder;
    private final Map<Integer, Object> values;
    private final Map<Integer, EntityDataAccessor<?>> accessors;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> accessors) { this.holder = holder; this.values = values; this.accessors = accessors; }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) { return serializer.createAccessor(NEXT_ID.getAndIncrement()); }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Data value id not defined: " + accessor.id());
        return (T) values.get(accessor.id());
    }
    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        if (force || !Objects.equals(get(accessor), value)) { values.put(accessor.id(), value); if (holder != null) holder.onSyncedDataUpdated(accessor); }
    }
    // Host: takes every value the other entity's data holds (the client copy of a server entity), telling the holder of each change.
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) {
        for (Map.Entry<Integer, Object> e : from.values.entrySet()) if (values.containsKey(e.getKey())) set((EntityDataAccessor<Object>) accessors.get(e.getKey()), e.getValue());
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();
        public Builder(SyncedDataHolder holder) { this.holder = holder; }
        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            values.put(accessor.id(), value); accessors.put(accessor.id(), accessor); return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(holder, values, accessors); }
    }
}
