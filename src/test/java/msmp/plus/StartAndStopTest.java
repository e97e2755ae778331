/*
 * Starts a server in a temporary directory and reads back the config files it writes, checking a
 * few default values. It then asks one RPC method for its result and sends a command that should
 * produce a plus: notification. Finally it stops the server and expects a result of 0.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndStopTest {
    @TempDir
    Path dir;

    @Test
    void startWritesDefaultConfigsRegistersMethodsAndStops() throws Exception {
        // Try-with-resources calls close() even when an assertion fails.
        try (ServerProcess server = ServerProcess.start(dir)) {
            JsonObject config = server.configFile("msmplus.json");
            assertTrue(config.getAsJsonObject("events").getAsJsonObject("core").get("playerChat").getAsBoolean());
            assertEquals(false, config.getAsJsonObject("events").getAsJsonObject("entity").get("entityDamage").getAsBoolean());
            assertEquals(100, config.getAsJsonObject("performance").getAsJsonObject("notifications").get("batchSize").getAsInt());
            assertEquals(25575, server.configFile("msmpenhanced.json").getAsJsonObject("msmp").get("port").getAsInt());

            // the event RPC methods answer, the plus: notification methods are sent
            assertEquals(15, server.rpcResult(1, "plus:events/categories", null).get("totalCount").getAsInt());
            // The command line carries an empty JSON object as one quoted argument.
            server.send("/notify \"{}\"").notification("plus:notification/custom");

            assertEquals(0, server.stop());
        }
    }
}
