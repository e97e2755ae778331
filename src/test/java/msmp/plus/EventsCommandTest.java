/*
 * Covers /msmp events: listing by category, status, reload, and per-player overrides. Overrides
 * are stored in msmplus.json under playerEvents.playerSettings, keyed by the UUID that join
 * returns. Each override test joins a player and changes an override by command. It then triggers
 * the event with a console line and checks whether a notification follows.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventsCommandTest {
    @TempDir
    Path dir;

    @Test
    void eventsListStatusAndReload() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.send("/msmp events list").await("§6=== Available Events ===");
            server.await("§a✓ §fplayer_chat §8- plus:notification/chat/message");
            // By default player_chat is listed on and weather_change off.
            server.await("§c✗ §fweather_change §8- plus:notification/world/weather");

            server.send("/msmp events list world").await("§6=== World Events ===");
            // Because of assertNone's 600 ms wait, this checks that player_chat never appears in
            // the output of the world category list.
            server.assertNone("player_chat");
            // The unknown category comes back upper-cased in the error.
            server.send("/msmp events list blocks").await("§cUnknown category: BLOCKS");

            server.send("/msmp events status").await("§7Total Events Processed: §f0");
            server.send("/msmp events reload").await("§aConfiguration reloaded");
        }
    }

    @Test
    void playerOverridesAreWrittenAndDecideWhatIsSent() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            String alex = server.join("Alex", 0);
            server.send("/msmp events player Alex disable player_chat").await("§cDisabled event player_chat for player Alex");
            // The override is written to the file at once, under the UUID that join parsed from
            // the join line.
            JsonObject overrides = server.configFile("msmplus.json").getAsJsonObject("playerEvents")
                    .getAsJsonObject("playerSettings").getAsJsonObject(alex).getAsJsonObject("eventOverrides");
            assertFalse(overrides.get("player_chat").getAsBoolean());

            // The player override suppresses the chat notification even though player_chat is on
            // globally.
            server.send("chat Alex psst").assertNone("plus:notification/chat/message");
            server.send("/msmp events player Alex list").await("  player_chat: §cDisabled");

            server.send("/msmp events player Alex enable player_chat").await("§aEnabled event player_chat for player Alex");
            server.send("chat Alex hi").notification("plus:notification/chat/message");

            server.send("/msmp events player Alex clear").await("§aCleared event overrides for Alex");
            // Clearing removes the player's whole entry from playerSettings rather than leaving an
            // empty object.
            assertFalse(server.configFile("msmplus.json").getAsJsonObject("playerEvents")
                    .getAsJsonObject("playerSettings").has(alex));
            server.send("/msmp events player Alex list").await("§7No overrides configured (using global settings)");

            // Zed never joined, so the player argument cannot be resolved.
            server.send("/msmp events player Zed list").await("§cError: No player was found");
        }
    }

    @Test
    void anOverrideEnablesAnEventThatIsOffGlobally() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.join("Alex", 0);
            // entity_damage is off globally, so the attack sends no plus notification at all. Once
            // enabled for Alex alone, it arrives as a plus:notification/custom whose data carries
            // eventType entity_damage and the damage 3.0.
            server.send("attack Alex zombie 3").assertNone("plus:notification");
            server.send("/msmp events player Alex enable entity_damage").await("§aEnabled event entity_damage");
            JsonObject damage = ServerProcess.data(server.send("attack Alex zombie 3").notification("plus:notification/custom"));
            assertEquals("entity_damage", damage.get("eventType").getAsString());
            assertEquals(3.0, damage.get("damage").getAsDouble());
        }
    }
}
