// Replacement for Fabric API's net.fabricmc.fabric.api.attachment.v1.AttachmentTarget (attached data on entities, levels and chunks).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

public interface AttachmentTarget {
    /**
     * Values sit in one shared weak map found through the target's equals and hashCode, not on the
     * target itself as in Fabric API.
     */
    Map<Object, Map<AttachmentType<?>, Object>> STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private Map<AttachmentType<?>, Object> attachments() { return STORE.computeIfAbsent(this, k -> new HashMap<>()); }

    @SuppressWarnings("unchecked")
    default <A> A getAttached(AttachmentType<A> type) { return (A) attachments().get(type); }
    default <A> A getAttachedOrCreate(AttachmentType<A> type, Supplier<A> initializer) { A v = getAttached(type); if (v == null) { v = initializer.get(); setAttached(type, v); } return v; }
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        if (type.initializer() == null) throw new IllegalArgumentException("Attachment type " + type.identifier() + " has no initializer");
        return getAttachedOrCreate(type, type.initializer());
    }
    @SuppressWarnings("unchecked")
    default <A> A setAttached(AttachmentType<A> type, A value) { return (A) (value == null ? attachments().remove(type) : attachments().put(type, value)); }
    default <A> A removeAttached(AttachmentType<A> type) { return setAttached(type, null); }

}
