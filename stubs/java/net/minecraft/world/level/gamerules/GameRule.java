// Stand-in for Minecraft's net.minecraft.world.level.gamerules.GameRule (plain host stand-in).
package net.minecraft.world.level.gamerules;

public class GameRule<T> {
    private final String id;
    private final T defaultValue;

    public GameRule(String id, T defaultValue) { this.id = id; this.defaultValue = defaultValue; }

    public T defaultValue() { return defaultValue; }
}
