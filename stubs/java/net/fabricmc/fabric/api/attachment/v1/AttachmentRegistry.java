// Replacement for Fabric API's net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry (creates and keeps attachment types by id).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();
    private AttachmentRegistry() {}

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configure) {
        Builder<A> b = new Builder<>();
        configure.accept(b);
        AttachmentType<A> type = new AttachmentType<>(id, b.codec, b.initializer, b.copyOnDeath);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment type already registered: " + id);
        return type;
    }

    public static final class Builder<A> {
        private Codec<A> codec;
        private Supplier<A> initializer;
        private boolean copyOnDeath;
        /**
         * Only records the codec: nothing in this stub saves attached values with it, unlike
         * Fabric API, which writes persistent attachments along with the world.
         */
        public Builder<A> persistent(Codec<A> codec) { this.codec = codec; return this; }
        public Builder<A> initializer(Supplier<A> initializer) { this.initializer = initializer; return this; }
        public Builder<A> copyOnDeath() { this.copyOnDeath = true; return this; }
    }
}
