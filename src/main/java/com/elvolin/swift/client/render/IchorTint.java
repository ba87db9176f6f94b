package com.elvolin.swift.client.render;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** World-space ichor tint: a smooth field over x/z, wrapped to [0, 1) and mapped onto
 *  a looping palette with linear blending between neighbouring entries. While
 *  IchorRendering draws a banded fluid body this source answers white, since the
 *  band sprites already carry the colour. */
public final class IchorTint implements BlockTintSource {
    /** Number of band sprites IchorRendering chooses from; {@link #band} returns
     *  values in [0, BANDS). */
    public static final int BANDS = 28;

    private static final int[] PALETTE = {
        0xF07AD8, // pink
        0xA071F4, // violet
        0x6C8CF8, // blue
        0x4CD8E8, // cyan
        0x7EF0A2, // mint
        0xF6E27A, // yellow
        0xF7A36E, // peach
    };

    /** True while IchorRendering's wrapper is emitting an ichor body on this thread,
     *  so in-world reads answer white instead of the field. */
    static final ThreadLocal<Boolean> BANDED = ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Override
    public int color(BlockState state) {
        // The first palette entry, 0xF07AD8, with alpha 0xFF.
        return 0xFFF07AD8; // the first palette entry, opaque
    }

    @Override
    public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return Boolean.TRUE.equals(BANDED.get()) ? 0xFFFFFFFF : at(pos.getX(), pos.getZ());
    }

    /** Which band sprite a block column uses: the field's fractional part scaled to
     *  [0, BANDS). */
    public static int band(int x, int z) {
        double h = field(x, z);
        // h - floor(h) is below 1, and the min keeps the index at 27 or less should the product
        // round up to BANDS.
        return Math.min(BANDS - 1, (int) ((h - Math.floor(h)) * BANDS));
    }

    /** The opaque tint at a world position: the field's fractional part walks the
     *  palette, blending linearly between adjacent entries, then lightened. */
    public static int at(double x, double z) {
        double h = field(x, z);
        double t = (h - Math.floor(h)) * PALETTE.length;
        // t lies in [0, 7); the modulo guards against t rounding up to 7.
        int i = (int) t % PALETTE.length;
        int a = PALETTE[i];
        int b = PALETTE[(i + 1) % PALETTE.length];
        // f is the weight toward the next entry. For example, t=2.25 gives 75% blue and 25% cyan.
        double f = t - Math.floor(t);
        int r = (int) (((a >> 16 & 0xff) * (1 - f)) + ((b >> 16 & 0xff) * f));
        int g = (int) (((a >> 8 & 0xff) * (1 - f)) + ((b >> 8 & 0xff) * f));
        int bb = (int) (((a & 0xff) * (1 - f)) + ((b & 0xff) * f));
        // Lighten each channel a quarter of the way toward white.
        r += (255 - r) / 4;
        g += (255 - g) / 4;
        bb += (255 - bb) / 4;
        return 0xFF000000 | (r << 16) | (g << 8) | bb;
    }

    /** The field both reads sample: two warped sine whorls plus a diagonal wave.
     *  Values can leave [0, 1); callers wrap with floor(h). */
    private static double field(double x, double z) {
        // The amplitudes sum to 0.56, so h ranges over about [-0.06, 1.06], which is why callers
        // wrap.
        return 0.5
                + 0.22 * Math.sin(x * 0.19 + 1.4 * Math.sin(z * 0.13 + 0.7))
                + 0.22 * Math.sin(z * 0.17 + 1.2 * Math.sin(x * 0.11 + 2.1))
                + 0.12 * Math.sin((x + z) * 0.07);
    }
}
