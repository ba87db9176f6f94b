// Stand-in for Minecraft's net.minecraft.util.Mth (maths helpers, exact Java maths).
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;
    private Mth() {}
    /**
     * Vanilla reads sine and cosine from a lookup table, so its results can differ slightly from
     * these.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static double square(double v) { return v * v; }
    public static int hsvToRgb(float h, float s, float v) {
        int i = (int) (h * 6f) % 6; float f = h * 6f - (float) Math.floor(h * 6f);
        float p = v * (1f - s), q = v * (1f - f * s), t = v * (1f - (1f - f) * s);
        float r, g, b;
        switch (i < 0 ? i + 6 : i) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        return ARGB.color(0, clamp((int) (r * 255f), 0, 255), clamp((int) (g * 255f), 0, 255), clamp((int) (b * 255f), 0, 255)) & 0xFFFFFF;
    }
}
