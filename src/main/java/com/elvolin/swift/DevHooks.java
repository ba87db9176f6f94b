package com.elvolin.swift;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;

/**
 * Development-time hooks for Swift. The public hooks live here as no-op
 * defaults; the developer suite that replaces them is looked up reflectively
 * and is absent from release builds, where every hook stays a no-op.
 */
public final class DevHooks {
    private DevHooks() {}

    /**
     * Adds debug text lines for a block position. Receives only the line list
     * and the position.
     */
    public static BiConsumer<List<String>, BlockPos> debugScreen = (lines, pos) -> {};

    /**
     * Calls the static install method of the developer suite when that class is present. A missing
     * class is expected and stays silent; any other reflective failure is logged and the hooks
     * stay no-ops.
     */
    static void init() {
        try {
            Class.forName("com.elvolin.swift.dev.SwiftDevTools")
                    .getMethod("install").invoke(null);
        } catch (ClassNotFoundException absentInReleaseBuild) {
            // Developer tools not present - keep the no-op hooks.
        } catch (ReflectiveOperationException e) {
            Swift.LOGGER.warn("Swift developer tools failed to load", e);
        }
    }
}
