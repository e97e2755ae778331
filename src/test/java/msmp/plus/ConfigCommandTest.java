/*
 * Checks that edits to config/msmplus.json reach a running server in three ways: through the
 * reload command, through the file watcher with no command at all, and at start-up from a file
 * that lacks a section. setWeatherToggle rewrites the file in place. It parses the current JSON,
 * sets events.world.weatherChange and writes the file back. So it needs the file to already exist,
 * which the server started by ServerProcess.start(dir) is expected to have written.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigCommandTest {
    @TempDir
    Path dir;

    @Test
    void configShowAndReloadPickUpAnEditedFile() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.send("/msmp config show").await("§7See config file for details: config/msmplus.json");

            setWeatherToggle(true);
            server.send("/msmp config reload").await("§aConfiguration reloaded from file");
            server.send("/msmp events list world").await("§a✓ §fweather_change");
        }
    }

    @Test
    void theFileWatcherPicksUpAnEditWithoutACommand() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            setWeatherToggle(true);
            long deadline = System.currentTimeMillis() + 10_000;
            boolean enabled = false;
            // Asks plus:events/status about every 200 ms for up to 10 seconds, until the reload
            // shows weather_change enabled. Each pass uses a new request id, so the await inside
            // rpcResult only matches the response to that pass's own request.
            for (int id = 1; !enabled && System.currentTimeMillis() < deadline; id++) {
                enabled = server.rpcResult(id, "plus:events/status", "\"weather_change\"").get("enabled").getAsBoolean();
                Thread.sleep(200);
            }
            assertTrue(enabled, "weather_change not enabled by the edit");
            // Once the watcher has enabled it, a weather change is expected to go out, here as a
            // plus:notification/custom.
            server.send("weather rain").notification("plus:notification/custom");
        }
    }

    @Test
    void aConfigFileMissingASectionStartsWithTheDefaults() throws Exception {
        // The edit removes the whole debug section and also sets weatherChange to true. The list
        // is still expected to show weather_change off, so the true set here does not take effect
        // while a section is missing.
        try (ServerProcess server = ServerProcess.start(dir, config -> {
            config.remove("debug");
            config.getAsJsonObject("events").getAsJsonObject("world").addProperty("weatherChange", true);
        })) {
            server.send("/msmp events list world").await("§c✗ §fweather_change");
        }
    }

    private void setWeatherToggle(boolean on) throws Exception {
        Path file = dir.resolve("config/msmplus.json");
        JsonObject config = com.google.gson.JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        config.getAsJsonObject("events").getAsJsonObject("world").addProperty("weatherChange", on);
        Files.writeString(file, config.toString());
    }
}
