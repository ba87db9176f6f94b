// Replacement for DataFixerUpper's com.mojang.serialization.JsonOps (codecs here read and write Gson trees).
package com.mojang.serialization;

public class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();
    protected JsonOps() {}
}
