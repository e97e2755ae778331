// Stand-in: plain stand-in of Minecraft's IncomingRpcMethod (client-to-server methods) and its builder.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

public interface class_11796<P, R> {
    /** handle: decodes the params, calls the handler and encodes its result; undecodable params throw IllegalArgumentException. */
    JsonElement method_73621(class_11827 dispatcher, JsonElement params, class_11838 remote);

    /** createParameterizedBuilder */
    static <P, R> class_11797<class_11796<P, R>> method_73620(class_11801<P, R> handler, Codec<P> paramsCodec, Codec<R> resultCodec) {
        return new class_11797<>((info, attributes) -> (dispatcher, params, remote) -> {
            P decoded = paramsCodec.parse(JsonOps.INSTANCE, params != null ? params : JsonNull.INSTANCE)
                    .resultOrPartial(error -> {
                        throw new IllegalArgumentException(error);
                    })
                    .orElseThrow();
            return resultCodec.encodeStart(JsonOps.INSTANCE, handler.apply(dispatcher, decoded, remote)).getOrThrow();
        });
    }

    /** createParameterlessBuilder */
    static <R> class_11797<class_11796<Void, R>> method_73619(class_11800<R> handler, Codec<R> resultCodec) {
        return new class_11797<>((info, attributes) -> (dispatcher, params, remote) ->
                resultCodec.encodeStart(JsonOps.INSTANCE, handler.apply(dispatcher, remote)).getOrThrow());
    }

    /** ParameterizedHandler */
    @FunctionalInterface
    interface class_11801<P, R> {
        R apply(class_11827 dispatcher, P params, class_11838 remote);
    }

    /** ParameterlessHandler */
    @FunctionalInterface
    interface class_11800<R> {
        R apply(class_11827 dispatcher, class_11838 remote);
    }

    /** Factory */
    @FunctionalInterface
    interface class_12054<M> {
        M create(class_11817 info, class_12053 attributes);
    }

    /** Attributes */
    record class_12053(boolean runOnMainThread, boolean discoverable) {
    }

    /** Builder */
    class class_11797<M extends class_11796<?, ?>> {
        private final class_12054<M> field_62293;
        private String field_62294 = "";
        private class_11818 field_62295;

        public class_11797(class_12054<M> factory) {
            this.field_62293 = factory;
        }

        /** description */
        public class_11797<M> method_73630(String description) {
            this.field_62294 = description;
            return this;
        }

        /** parameter */
        public class_11797<M> method_73628(class_11818 parameter) {
            this.field_62295 = parameter;
            return this;
        }

        /** build */
        public M method_73631() {
            // The result info is always empty and both attributes are always true here, while the
            // game's builder can set a result schema and mark a method as off the main thread or
            // undiscoverable.
            return field_62293.create(new class_11817(field_62294, Optional.ofNullable(field_62295), Optional.empty()),
                    new class_12053(true, true));
        }
    }
}
