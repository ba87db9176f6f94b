// Stand-in for Minecraft's net.minecraft.world.BossEvent (plain host stand-in).
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * Vanilla has more bar colours and overlays than these.
     */
    public enum BossBarColor { PINK, BLUE, PURPLE, WHITE }
    public enum BossBarOverlay { NOTCHED_10 }

    private final UUID id;
    protected Component name;
    protected float progress = 1.0f;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id; this.name = name; this.color = color; this.overlay = overlay;
    }

    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossBarColor getColor() { return color; }
    public BossEvent setDarkenScreen(boolean darken) { this.darkenScreen = darken; return this; }
}
