// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (plain host stand-in).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }


    /**
     * Builds a fresh list on each call, ignores visibility and keeps duplicates, while Minecraft's
     * tab returns the items collected by an earlier buildContents call and throws on a duplicate
     * stack.
     */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.accept(new ItemDisplayParameters(), (stack, visibility) -> items.add(stack));
        return items;
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    public static final class ItemDisplayParameters {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        private Component displayName;
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        public Builder title(Component displayName) { this.displayName = displayName; return this; }
        public Builder icon(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator); }
    }
}
