// Stand-in: plain stand-in of Minecraft's OutgoingRpcMethod (server-to-client notifications).
package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public interface class_11808<P, R> {
    /** encodeParams */
    JsonElement method_73687(P params);

    /** Notification: a method with params and no result. */
    record class_11810<P>(class_11817 info, class_12055 attributes, Codec<P> paramsCodec) implements class_11808<P, Void> {
        @Override
        public JsonElement method_73687(P params) {
            return paramsCodec.encodeStart(JsonOps.INSTANCE, params).getOrThrow();
        }
    }

    /** Attributes */
    record class_12055(boolean discoverable) {
    }
}
