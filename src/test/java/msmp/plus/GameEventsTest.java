/*
 * Drives simulated play through console lines (chat, die, break, place, kill, attack, weather,
 * move, advance) and checks the notification each one sends and the fields in its data. The first
 * test uses the default config. The second turns on entity damage, weather changes and player
 * movement in the config before start-up. The third follows advancement progress and a per-player
 * opt-out.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameEventsTest {
    @TempDir
    Path dir;

    @Test
    void coreGameEventsAreSentWithTheirData() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            String alex = server.join("Alex", 0);
            server.join("Bob", 0);

            JsonObject chat = server.send("chat Alex hello there").notification("plus:notification/chat/message");
            assertEquals("plus:notification/chat/message", chat.get("source").getAsString());
            JsonObject chatData = ServerProcess.data(chat);
            assertEquals("hello there", chatData.get("message").getAsString());
            // The uuid in the chat data must equal the UUID that join parsed from the join line.
            assertEquals(alex, chatData.get("uuid").getAsString());
            assertEquals("player_chat", chatData.get("eventType").getAsString());

            // "die Bob Alex" has Bob killed by Alex. The data carries the death message, the
            // killer's name and the dimension.
            JsonObject death = ServerProcess.data(server.send("die Bob Alex").notification("plus:notification/player/death"));
            assertEquals("Bob was slain by Alex", death.get("deathMessage").getAsString());
            assertEquals("Alex", death.get("killerName").getAsString());
            assertEquals("minecraft:overworld", death.get("dimension").getAsString());

            JsonObject broken = ServerProcess.data(server.send("break Alex 4 60 -2").notification("plus:notification/block/break_after"));
            // Breaking at 4 60 -2 reports z as -2, so negative coordinates come through unchanged.
            assertEquals(-2, broken.get("z").getAsInt());

            JsonObject placed = ServerProcess.data(server.send("place Alex 4 61 -2 oak_planks").notification("plus:notification/block/place_after"));
            // The placed block is reported by its translation key, and the hand as MAIN_HAND.
            assertEquals("block.minecraft.oak_planks", placed.get("block").getAsString());
            assertEquals("MAIN_HAND", placed.get("hand").getAsString());
            // A second place at the same position, this time of stone, is expected to send no
            // place_after.
            server.send("place Alex 4 61 -2 stone").assertNone("block/place_after");

            JsonObject killed = ServerProcess.data(server.send("kill Alex zombie").notification("plus:notification/entity/death"));
            // The killed entity is reported by its translation key, with the killer's name in
            // killedBy.
            assertEquals("entity.minecraft.zombie", killed.get("entityType").getAsString());
            assertEquals("Alex", killed.get("killedBy").getAsString());

            // off by default
            server.send("attack Alex zombie 2").assertNone("entity/damage");
            // Weather change, like entity damage above, is off in the default config.
            server.send("weather rain").assertNone("world/weather");
        }
    }

    @Test
    void toggledEventsAreSentOnceWhenTheyHappen() throws Exception {
        // Enables the three events that are off by default, editing the default config before the
        // server starts.
        try (ServerProcess server = ServerProcess.start(dir, config -> {
            var events = config.getAsJsonObject("events");
            events.getAsJsonObject("entity").addProperty("entityDamage", true);
            events.getAsJsonObject("world").addProperty("weatherChange", true);
            events.getAsJsonObject("player").getAsJsonObject("playerMovement").addProperty("enabled", true);
        })) {
            server.join("Alex", 0);

            JsonObject damage = ServerProcess.data(server.send("attack Alex cow 4.5").notification("plus:notification/entity/damage"));
            // The fractional damage 4.5 comes through as a double, with the attacker's name in
            // damagedBy.
            assertEquals(4.5, damage.get("damage").getAsDouble());
            assertEquals("Alex", damage.get("damagedBy").getAsString());

            JsonObject weather = ServerProcess.data(server.send("weather thunder").notification("plus:notification/world/weather"));
            assertEquals("thunder", weather.get("weather").getAsString());
            // Setting the same weather a second time sends nothing, so only an actual change is
            // reported.
            server.send("weather thunder").assertNone("world/weather");

            JsonObject move = ServerProcess.data(server.send("move Alex 10 64 5").notification("plus:notification/player/move"));
            assertEquals(10.0, move.get("x").getAsDouble());
            // within the throttle (20 ticks) a second move is not sent
            server.send("move Alex 20 64 5").assertNone("player/move");
            Thread.sleep(1000);
            // The third move comes after a one-second wait and is expected to be sent again.
            server.send("move Alex 30 64 5").notification("plus:notification/player/move");
        }
    }

    @Test
    void advancementsAreSentUnlessThePlayerDisabledThem() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            String alex = server.join("Alex", 0);
            // The advance line gives the player, the advancement id and its type, then the title
            // and description separated by " | ".
            JsonObject advancement = ServerProcess.data(server
                    .send("advance Alex minecraft:story/mine_stone task Stone Age | Mine stone with your new pickaxe")
                    .notification("plus:notification/player/advancement"));
            assertEquals("Alex", advancement.get("player").getAsString());
            assertEquals(alex, advancement.get("uuid").getAsString());
            assertEquals("minecraft:story/mine_stone", advancement.get("advancement").getAsString());
            assertEquals("Stone Age", advancement.get("title").getAsString());
            assertEquals("Mine stone with your new pickaxe", advancement.get("description").getAsString());
            assertEquals("task", advancement.get("advancementType").getAsString());
            // The data carries a timestamp that is not null.
            assertFalse(advancement.get("timestamp").isJsonNull());

            // a criterion obtained again is no new advancement
            server.send("advance Alex minecraft:story/mine_stone task Stone Age | Mine stone").assertNone("player/advancement");

            // sent once its last criterion is obtained
            server.send("advance Alex minecraft:husbandry/tame_pets goal Pets | Tame a cat and a wolf | cat wolf").assertNone("player/advancement");
            // The same advancement with its criteria given in the other order is expected to send
            // once, after the earlier line sent nothing.
            server.send("advance Alex minecraft:husbandry/tame_pets goal Pets | Tame a cat and a wolf | wolf cat")
                    .notification("plus:notification/player/advancement");

            // Once Alex has disabled player_advancement for himself, a different advancement sends
            // nothing either.
            server.send("/msmp events player Alex disable player_advancement").await("Disabled event player_advancement");
            server.send("advance Alex minecraft:story/smelt_iron goal Acquire Hardware | Smelt an iron ingot").assertNone("player/advancement");
        }
    }
}
