// Stand-in: plain stand-in of Minecraft's ManagementServer (JSON-RPC server management). It holds one connection, the
// console's, which prints what it is sent, and answers JSON-RPC 2.0 requests typed at the console.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

public class class_11807 {
    private final Set<class_11795> field_62316 = new LinkedHashSet<>(Set.of(new class_11795()));
    private final class_11827 dispatcher = new class_11827();

    /** forEachConnection */
    private void method_73680(Consumer<class_11795> action) {
        field_62316.forEach(action);
    }

    /** Answers one JSON-RPC 2.0 request from a connection, as the management server would. */
    public JsonObject handleRequest(String requestText) {
        JsonObject request = JsonParser.parseString(requestText).getAsJsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        response.add("id", request.get("id"));
        Optional<class_6880.class_6883<class_11796<?, ?>>> method =
                class_7923.field_62490.method_10223(class_2960.parse(request.get("method").getAsString()));
        if (method.isEmpty()) {
            return error(response, -32601, "Method not found: " + request.get("method").getAsString());
        }
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        try {
            JsonElement param = params.isEmpty() ? null : params.get(0);
            response.add("result", method.get().value().method_73621(dispatcher, param, new class_11838(1)));
            return response;
        } catch (IllegalArgumentException e) {
            return error(response, -32602, "Invalid params: " + e.getMessage());
        }
    }

    private static JsonObject error(JsonObject response, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        response.add("error", error);
        return response;
    }
}
