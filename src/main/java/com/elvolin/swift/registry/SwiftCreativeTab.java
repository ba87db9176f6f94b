/*
 * Registers the mod's creative inventory tab under the id "swift", titled through the
 * itemGroup.swift translation key and shown with a soul block icon. Registration runs once, when
 * the first call to init() loads the class.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class SwiftCreativeTab {

    public static final CreativeModeTab TAB = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            SwiftIds.id("swift"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.swift"))
                    .icon(() -> new ItemStack(SwiftBlocks.SOUL_BLOCK))
                    .displayItems((params, output) -> {
                        // Block items go in before the CREATIVE_ORDER entries, so the tab lists
                        // them first. This lambda runs when the tab's contents are built, not at
                        // registration.
                        SwiftItems.BLOCK_ITEMS.values().forEach(output::accept);
                        SwiftItems.CREATIVE_ORDER.forEach(output::accept);
                    })
                    .build()
    );

    private SwiftCreativeTab() {}

    // Calling this loads the class, which runs the static registration above.
    public static void init() { }
}
