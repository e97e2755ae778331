// Stand-in: small working replacement of Mojang's DataFixerUpper codecs (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * One named field of a JSON object, read and written with a codec.
 */
public final class MapCodec<A> {
    private final Codec<A> codec;
    private final String name;
    private final boolean optional;
    private final A defaultValue;

    /**
     * Works on Gson JSON only, unlike DataFixerUpper's MapCodec, which is abstract and works
     * through any DynamicOps.
     */
    MapCodec(Codec<A> codec, String name, boolean optional, A defaultValue) {
        this.codec = codec;
        this.name = name;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** Reads the field from object; errors name the field. */
    public DataResult<A> read(JsonObject object) {
        JsonElement json = object.get(name);
        if (json == null || json.isJsonNull()) {
            return optional
                    ? DataResult.success(defaultValue)
                    : DataResult.error(() -> "No key " + name + " in " + object);
        }
        return codec.read(json).mapError(message -> name + ": " + message);
    }

    /** Adds the field to object; an optional field equal to its default (or null) is left out, a null required one is an error. */
    public DataResult<JsonObject> write(A value, JsonObject object) {
        if (optional && (value == null || value.equals(defaultValue))) {
            return DataResult.success(object);
        }
        if (value == null) {
            return DataResult.error(() -> name + ": Cannot encode null");
        }
        return codec.write(value)
                .mapError(message -> name + ": " + message)
                .map(json -> {
                    object.add(name, json);
                    return object;
                });
    }
}
