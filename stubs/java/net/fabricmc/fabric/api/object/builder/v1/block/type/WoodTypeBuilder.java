// Replacement for Fabric API's net.fabricmc.fabric.api.object.builder.v1.block.type.WoodTypeBuilder (creates and keeps wood types).
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class WoodTypeBuilder {
    public static final Map<Identifier, WoodType> REGISTERED = new ConcurrentHashMap<>();
    public WoodType register(Identifier id, BlockSetType setType) {
        // Kept only in REGISTERED, whereas Fabric API also registers the type through
        // WoodType.register.
        WoodType type = new WoodType(id.toString(), setType);
        REGISTERED.put(id, type);
        return type;
    }
}
