// Stand-in for Minecraft's net.minecraft.world.entity.Relative (plain host stand-in).
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT, DELTA_X, DELTA_Y, DELTA_Z, ROTATE_DELTA;
    public static final Set<Relative> ROTATION = EnumSet.of(Y_ROT, X_ROT);
    public static final Set<Relative> DELTA = EnumSet.of(DELTA_X, DELTA_Y, DELTA_Z, ROTATE_DELTA);
    @SafeVarargs
    public static Set<Relative> union(Set<Relative>... sets) { Set<Relative> out = EnumSet.noneOf(Relative.class); for (Set<Relative> s : sets) out.addAll(s); return out; }
}
