// Stand-in for Minecraft's net.minecraft.client.resources.model.sprite.Material (plain host stand-in).
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture, boolean translucent) {
}
