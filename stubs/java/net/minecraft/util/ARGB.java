// Stand-in for Minecraft's net.minecraft.util.ARGB (packed 0xAARRGGBB colours).
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}
    public static int color(int a, int r, int g, int b) { return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255; }
    public static int color(int a, int rgb) { return (a & 255) << 24 | rgb & 0xFFFFFF; }
    public static int as8Bit(float v) { return Math.round(Math.max(0f, Math.min(1f, v)) * 255f); }
    public static int colorFromFloat(float a, float r, float g, float b) { return color(as8Bit(a), as8Bit(r), as8Bit(g), as8Bit(b)); }
    public static int white(float alpha) { return color(as8Bit(alpha), 255, 255, 255); }
}
