// Replacement for Fabric API's net.fabricmc.fabric.api.attachment.v1.AttachmentType (id, codec, initializer and copy rule of attached data).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/**
 * The codec and copy rule are kept but not exposed, whereas Fabric API's AttachmentType also
 * offers persistenceCodec(), isPersistent() and copyOnDeath().
 */
public final class AttachmentType<A> {
    private final Identifier identifier;
    private final Codec<A> codec;
    private final Supplier<A> initializer;
    private final boolean copyOnDeath;

    AttachmentType(Identifier identifier, Codec<A> codec, Supplier<A> initializer, boolean copyOnDeath) {
        this.identifier = identifier; this.codec = codec; this.initializer = initializer; this.copyOnDeath = copyOnDeath;
    }
    public Identifier identifier() { return identifier; }
    public Supplier<A> initializer() { return initializer; }
    @Override public String toString() { return "AttachmentType[" + identifier + "]"; }
}
