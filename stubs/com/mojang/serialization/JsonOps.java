// Stand-in: small working replacement of Mojang's DataFixerUpper codecs (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * The Gson JSON format; the only ops the stand-in codecs understand.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
