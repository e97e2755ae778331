// Stand-in: small working replacement of Mojang's DataFixerUpper codecs (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads and writes values of type A as Gson JSON. Only {@link JsonOps} is supported as ops.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(json -> {
        if (json instanceof JsonPrimitive p && p.isBoolean()) {
            return DataResult.success(p.getAsBoolean());
        }
        return DataResult.error(() -> "Not a boolean: " + json);
    }, value -> DataResult.success(new JsonPrimitive(value)));

    /**
     * A fractional or out-of-int-range number is an error in this stub, unlike DataFixerUpper's
     * Codec.INT, which narrows any number with Number.intValue. BigDecimal.intValueExact gives 2
     * for "2.0" but throws for 2.5.
     */
    Codec<Integer> INT = of(json -> {
        if (json instanceof JsonPrimitive p && p.isNumber()) {
            try {
                return DataResult.success(new BigDecimal(p.getAsString()).intValueExact());
            } catch (ArithmeticException | NumberFormatException e) {
                // not a whole number in int range: error below
            }
        }
        return DataResult.error(() -> "Not an int: " + json);
    }, value -> DataResult.success(new JsonPrimitive(value)));

    Codec<Double> DOUBLE = of(json -> {
        if (json instanceof JsonPrimitive p && p.isNumber()) {
            return DataResult.success(p.getAsDouble());
        }
        return DataResult.error(() -> "Not a number: " + json);
    }, value -> DataResult.success(new JsonPrimitive(value)));

    Codec<String> STRING = of(json -> {
        if (json instanceof JsonPrimitive p && p.isString()) {
            return DataResult.success(p.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + json);
    }, value -> DataResult.success(new JsonPrimitive(value)));

    /** Decodes one JSON value; json may be null or JsonNull (an error for all built-in codecs). */
    DataResult<A> read(JsonElement json);

    /** Encodes one non-null value to JSON. */
    DataResult<JsonElement> write(A value);

    /**
     * Only JsonOps is accepted here, unlike DataFixerUpper, where parse and encodeStart work with
     * any DynamicOps; other ops throw UnsupportedOperationException from checkOps.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        checkOps(ops);
        return read((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        checkOps(ops);
        return (DataResult<T>) (DataResult<?>) writeNullable(this, input);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(this, name, false, null);
    }

    /** Absent (or JSON null) decodes to defaultValue; present but invalid is an error. Always written when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(this, name, true, defaultValue);
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(json -> {
            if (!(json instanceof JsonArray array)) {
                return DataResult.error(() -> "Not a list: " + json);
            }
            List<A> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                String where = "[" + i + "]: ";
                DataResult<A> item = element.read(array.get(i));
                if (item.error().isPresent()) {
                    return DataResult.error(() -> where + item.error().get().message());
                }
                list.add(item.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(list));
        }, list -> {
            JsonArray array = new JsonArray();
            int i = 0;
            for (A value : list) {
                String where = "[" + i++ + "]: ";
                DataResult<JsonElement> item = writeNullable(element, value);
                if (item.error().isPresent()) {
                    return DataResult.error(() -> where + item.error().get().message());
                }
                array.add(item.getOrThrow());
            }
            return DataResult.success(array);
        });
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return of(json -> base.read(json).flatMap(to), value -> writeNullable(base, from.apply(value)));
    }

    /** A JSON object; keys go through keyCodec as JSON strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(json -> {
            if (!(json instanceof JsonObject object)) {
                return DataResult.error(() -> "Not a map: " + json);
            }
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String name = entry.getKey();
                DataResult<K> key = keyCodec.read(new JsonPrimitive(name));
                if (key.error().isPresent()) {
                    return DataResult.error(() -> "key " + name + ": " + key.error().get().message());
                }
                DataResult<V> value = valueCodec.read(entry.getValue());
                if (value.error().isPresent()) {
                    return DataResult.error(() -> name + ": " + value.error().get().message());
                }
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(map));
        }, map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                K k = entry.getKey();
                DataResult<JsonElement> key = writeNullable(keyCodec, k);
                if (!(key.result().orElse(null) instanceof JsonPrimitive p && p.isString())) {
                    return DataResult.error(() -> "Map key is not a string: " + k);
                }
                String name = p.getAsString();
                DataResult<JsonElement> value = writeNullable(valueCodec, entry.getValue());
                if (value.error().isPresent()) {
                    return DataResult.error(() -> name + ": " + value.error().get().message());
                }
                object.add(name, value.getOrThrow());
            }
            return DataResult.success(object);
        });
    }

    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader,
                                   Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonElement json) {
                return reader.apply(json);
            }

            @Override
            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    private static <A> DataResult<JsonElement> writeNullable(Codec<A> codec, A value) {
        return value == null ? DataResult.error(() -> "Cannot encode null") : codec.write(value);
    }

    private static void checkOps(DynamicOps<?> ops) {
        if (!(ops instanceof JsonOps)) {
            throw new UnsupportedOperationException("Stand-in codecs only support JsonOps, not " + ops);
        }
    }
}
