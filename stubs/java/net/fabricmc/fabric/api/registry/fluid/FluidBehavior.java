// Replacement for Fabric API's net.fabricmc.fabric.api.registry.fluid.FluidBehavior (how entities move in a fluid).
package net.fabricmc.fabric.api.registry.fluid;

public record FluidBehavior(float movementSpeed, float horizontalSlowdown, float verticalSlowdown, float gravityMultiplier, double flowingPushScale,
                            float fallDistanceModifier, boolean allowSwimming, boolean allowMovingDown, boolean allowBoats, boolean allowSprinting,
                            boolean makeMobsFloat, boolean makeRiddenMobsFloat, boolean enableDrowning) {
    public static Builder simple() { return new Builder(); }

    public static final class Builder {
        private float movementSpeed = 0.02f, horizontalSlowdown = 0.8f, verticalSlowdown = 0.8f, gravityMultiplier = 1f, fallDistanceModifier = 1f;
        private double flowingPushScale = 0.014;
        private boolean allowSwimming, allowMovingDown, allowBoats, allowSprinting = true, makeMobsFloat, makeRiddenMobsFloat, enableDrowning;
        public Builder movementSpeed(float v) { movementSpeed = v; return this; }
        public Builder movementSlowdown(float horizontal, float vertical) { horizontalSlowdown = horizontal; verticalSlowdown = vertical; return this; }
        public Builder gravityMultiplier(float v) { gravityMultiplier = v; return this; }
        public Builder flowingPushScale(double v) { flowingPushScale = v; return this; }
        public Builder fallDistanceModifier(float v) { fallDistanceModifier = v; return this; }
        public Builder allowSwimming(boolean v) { allowSwimming = v; return this; }
        public Builder allowMovingDown(boolean v) { allowMovingDown = v; return this; }
        public Builder allowBoats(boolean v) { allowBoats = v; return this; }
        public Builder allowSprinting(boolean v) { allowSprinting = v; return this; }
        public Builder makeMobsFloat(boolean v) { makeMobsFloat = v; return this; }
        public Builder makeRiddenMobsFloat(boolean v) { makeRiddenMobsFloat = v; return this; }
        public Builder enableDrowning(boolean v) { enableDrowning = v; return this; }
        public FluidBehavior build() { return new FluidBehavior(movementSpeed, horizontalSlowdown, verticalSlowdown, gravityMultiplier, flowingPushScale, fallDistanceModifier, allowSwimming, allowMovingDown, allowBoats, allowSprinting, makeMobsFloat, makeRiddenMobsFloat, enableDrowning); }
    }
}
