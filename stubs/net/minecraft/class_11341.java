// Stand-in: plain stand-in of Minecraft's StrictJsonParser.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

public class class_11341 {
    private static final Gson GSON = new Gson();

    /** parse: strict JSON text to a Gson tree */
    public static JsonElement method_71360(String json) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setStrictness(Strictness.STRICT);
            JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("Trailing data after JSON value");
            }
            return element;
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }
}
