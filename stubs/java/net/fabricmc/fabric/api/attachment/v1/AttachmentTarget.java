// Replacement for Fabric API's net.fabricmc.fabric.api.attachment.v1.AttachmentTarget (attached data on entities, levels and chunks).
package net.fabricmc.fabric.api.attachment.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.resources.Identifier;

public interface AttachmentTarget {
    Map<Object, Map<AttachmentType<?>, Object>> STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private Map<AttachmentType<?>, Object> attachments() { return STORE.computeIfAbsent(this, k -> new HashMap<>()); }

    @SuppressWarnings("unchecked")
    default <A> A getAttached(AttachmentType<A> type) { return (A) attachments().get(type); }
    default <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) { A v = getAttached(type); return v != null ? v : fallback; }
    default <A> A getAttachedOrCreate(AttachmentType<A> type, Supplier<A> initializer) { A v = getAttached(type); if (v == null) { v = initializer.get(); setAttached(type, v); } return v; }
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        if (type.initializer() == null) throw new IllegalArgumentException("Attachment type " + type.identifier() + " has no initializer");
        return getAttachedOrCreate(type, type.initializer());
    }
    @SuppressWarnings("unchecked")
    default <A> A setAttached(AttachmentType<A> type, A value) { return (A) (value == null ? attachments().remove(type) : attachments().put(type, value)); }
    default <A> A removeAttached(AttachmentType<A> type) { return setAttached(type, null); }
    default boolean hasAttached(AttachmentType<?> type) { return attachments().containsKey(type); }
    default <A> A modifyAttached(AttachmentType<A> type, UnaryOperator<A> modifier) { A v = modifier.apply(getAttached(type)); setAttached(type, v); return v; }

    static void copyOnDeath(AttachmentTarget from, AttachmentTarget to) {
        from.attachments().forEach((type, value) -> { if (type.copyOnDeath()) to.attachments().put(type, value); });
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    default JsonObject writeAttachments() {
        JsonObject out = new JsonObject();
        attachments().forEach((type, value) -> { if (type.isPersistent()) ((AttachmentType) type).persistenceCodec().encodeStart(JsonOps.INSTANCE, value).ifSuccess(e -> out.add(type.identifier().toString(), (JsonElement) e)); });
        return out;
    }
    default void readAttachments(JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            AttachmentType<?> type = AttachmentRegistry.get(Identifier.parse(e.getKey()));
            if (type != null && type.isPersistent()) type.persistenceCodec().parse(JsonOps.INSTANCE, e.getValue()).ifSuccess(v -> attachments().put(type, v));
        }
    }
}
