/*
 * /notify sends its JSON argument as a plus:notification/custom with the data left as a string.
 * The source is "command" from the console, or the player's name when a player runs it. The second
 * test shows a level-1 operator cannot see the command.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NotifyCommandTest {
    @TempDir
    Path dir;

    @Test
    void notifySendsTheJsonWithItsSource() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            // The console line is /notify "{\"alert\":\"restart\"}". The quoted argument arrives
            // unescaped, and the data field keeps it as a string rather than a nested object.
            JsonObject fromConsole = server.send("/notify \"{\\\"alert\\\":\\\"restart\\\"}\"").notification("plus:notification/custom");
            assertEquals("{\"alert\":\"restart\"}", fromConsole.get("data").getAsString());
            assertEquals("command", fromConsole.get("source").getAsString());
            server.await("Sent custom notification");

            server.join("Alex", 2);
            // Alex joined at operator level 2, so the command runs for him and the source is his
            // name.
            JsonObject fromPlayer = server.send("as Alex /notify \"{\\\"x\\\":1}\"").notification("plus:notification/custom");
            assertEquals("Alex", fromPlayer.get("source").getAsString());
            server.await("[to Alex] §aSent custom notification");
        }
    }

    @Test
    void notifyNeedsOperatorLevelTwo() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.join("Bob", 1);
            // At level 1 the command is not available at all, and nothing is sent.
            server.send("as Bob /notify \"{}\"").await("[to Bob] Unknown or incomplete command");
            server.assertNone("plus:notification/custom");
        }
    }
}
