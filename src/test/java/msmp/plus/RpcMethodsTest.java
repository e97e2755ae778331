/*
 * Calls the JSON-RPC methods through the console's rpc line, with params wrapped in an array by
 * ServerProcess.rpc. Successful plus methods answer with a JSON string in result, which rpcResult
 * parses. Lookup failures such as an unknown event or category come back as an error field inside
 * that result. An unknown method or missing params instead gives a JSON-RPC error object, which is
 * read through rpc.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RpcMethodsTest {
    @TempDir
    Path dir;

    @Test
    void eventMethodsAnswer() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            JsonObject world = server.rpcResult(1, "plus:events/list", "{\"category\":\"world\"}");
            // The world category lists 5 events, and an empty params object lists all 72.
            assertEquals(5, world.get("totalCount").getAsInt());
            assertEquals(72, server.rpcResult(2, "plus:events/list", "{}").get("totalCount").getAsInt());
            // An invalid category is answered as a successful result that holds an error field,
            // not as a JSON-RPC error.
            assertEquals("Invalid category: nether", server.rpcResult(3, "plus:events/list", "{\"category\":\"nether\"}").get("error").getAsString());

            JsonObject categories = server.rpcResult(4, "plus:events/categories", null);
            // The second entry in the categories array is expected to count 13 events.
            assertEquals(13, categories.getAsJsonArray("categories").get(1).getAsJsonObject().get("eventCount").getAsInt());

            // Here the params entry is a bare JSON string naming the event, not an object.
            JsonObject status = server.rpcResult(5, "plus:events/status", "\"player_death\"");
            assertTrue(status.get("enabled").getAsBoolean());
            assertEquals("plus:notification/player/death", status.get("msmpMethod").getAsString());
            assertEquals("Event not found: player_dance", server.rpcResult(6, "plus:events/status", "\"player_dance\"").get("error").getAsString());

            // weather_change is off by default, and toggling it on reports success.
            assertTrue(server.rpcResult(7, "plus:events/toggle", "{\"eventName\":\"weather_change\",\"enabled\":true}").get("success").getAsBoolean());
            assertEquals("Event not found: rain", server.rpcResult(8, "plus:events/toggle", "{\"eventName\":\"rain\",\"enabled\":true}").get("error").getAsString());
        }
    }

    @Test
    void playerOverrideMethodsDecideWhatIsSent() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            String alex = server.join("Alex", 0);
            assertTrue(server.rpcResult(1, "plus:events/player/set",
                    "{\"playerUuid\":\"" + alex + "\",\"eventName\":\"player_chat\",\"enabled\":false}").get("success").getAsBoolean());
            assertFalse(server.rpcResult(2, "plus:events/player/get", "\"" + alex + "\"")
                    .getAsJsonObject("overrides").get("player_chat").getAsBoolean());
            server.send("chat Alex hidden").assertNone("chat/message");

            assertTrue(server.rpcResult(3, "plus:events/player/clear", "\"" + alex + "\"").get("success").getAsBoolean());
            assertEquals(0, server.rpcResult(4, "plus:events/player/get", "\"" + alex + "\"").get("count").getAsInt());
            server.send("chat Alex visible").notification("plus:notification/chat/message");
        }
    }

    @Test
    void sendNotificationAndErrors() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            assertTrue(server.rpcResult(1, "plus:notification/send",
                    "{\"type\":\"alert\",\"title\":\"Restart\",\"message\":\"in 5 \\\"minutes\\\"\",\"timestamp\":1,\"level\":\"warning\"}").get("success").getAsBoolean());
            // The notification is awaited from the last send, the rpc request, so it is the one
            // that request produced. The escaped quotes in the message survive the round trip.
            JsonObject data = ServerProcess.data(server.notification("plus:notification/custom"));
            assertEquals("in 5 \"minutes\"", data.get("message").getAsString());
            assertEquals("warning", data.get("level").getAsString());

            // -32601 and -32602 are the JSON-RPC 2.0 codes for method not found and invalid
            // params. For the toggle, the missing enabled field is named in the error message.
            assertEquals(-32601, server.rpc(2, "plus:events/nothing", null).getAsJsonObject("error").get("code").getAsInt());
            JsonObject badParams = server.rpc(3, "plus:events/toggle", "{\"eventName\":\"player_chat\"}").getAsJsonObject("error");
            assertEquals(-32602, badParams.get("code").getAsInt());
            assertTrue(badParams.get("message").getAsString().contains("enabled"));
        }
    }
}
