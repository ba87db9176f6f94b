// Stand-in for Minecraft's net.minecraft.core.SectionPos (16-block section coordinate helpers).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}
    public static int sectionRelative(int v) { return v & 15; }
}
