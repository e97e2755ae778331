/*
 * Checks the event processor's counters and queues through /msmp metrics, /msmp queue and /msmp
 * events status. The two queue tests set batchDelayMs to 600000 so that queued notifications stay
 * queued for the whole test. The last test then lowers the delay by rewriting the file and relies
 * on the file watcher to apply it. It checks that the first two notifications sent belong to
 * different event types.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricsAndQueueTest {
    @TempDir
    Path dir;

    @Test
    void metricsCountProcessedEventsAndReset() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.join("Alex", 0);
            server.send("chat Alex hi").notification("plus:notification/chat/message");
            // the event is counted after its notification is sent: ask again until the count is there
            long deadline = System.currentTimeMillis() + 10_000;
            String processed;
            // Each pass sends /msmp metrics again. await returns the first line with the prefix,
            // which may still read §f0 until the count catches up.
            do {
                processed = server.send("/msmp metrics").await("§7Total Events Processed: ");
            } while (!processed.equals("§7Total Events Processed: §f1") && System.currentTimeMillis() < deadline);
            assertEquals("§7Total Events Processed: §f1", processed);
            server.send("/msmp metrics reset").await("§aMetrics reset");
            server.send("/msmp metrics").await("§7Total Events Processed: §f0");
        }
    }

    @Test
    void aFullQueueDropsEventsAndClearEmptiesIt() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir, config -> {
            var notifications = config.getAsJsonObject("performance").getAsJsonObject("notifications");
            notifications.addProperty("batchDelayMs", 600_000);
            // With room for one queued notification, the second chat is dropped. The status output
            // below shows one queued and one dropped.
            notifications.addProperty("maxQueuedNotifications", 1);
        })) {
            server.join("Alex", 0);
            server.send("chat Alex one");
            // Waiting for the echo of the second chat makes sure it was handled before the queue
            // is inspected.
            server.send("chat Alex two").await("<Alex> two");
            server.send("/msmp queue status").await("§7Total queued: §f1");
            server.await("  §fplayer_chat: §71");
            server.send("/msmp events status").await("§7Events Dropped: §c1");

            server.send("/msmp queue clear").await("§aCleared all event queues");
            server.send("/msmp queue status").await("§7Total queued: §f0");
            // After clear, nothing from the cleared queue is printed during assertNone's 600 ms
            // wait since the last send.
            server.assertNone("plus:notification/chat/message");
        }
    }

    @Test
    void eventTypesTakeTurnsWhenEachBatchIsFull() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir, config -> {
            var notifications = config.getAsJsonObject("performance").getAsJsonObject("notifications");
            notifications.addProperty("batchDelayMs", 600_000);
            notifications.addProperty("batchSize", 1);
        })) {
            server.join("Alex", 0);
            // Three chats and three block breaks make six queued events, with a batch size of one.
            for (int i = 0; i < 3; i++) {
                server.send("chat Alex hi " + i);
                server.send("break Alex 0 60 " + i);
            }
            server.send("/msmp queue status").await("§7Total queued: §f6");

            // the file watcher reloads the edit: one event a batch from now on
            JsonObject config = server.configFile("msmplus.json");
            config.getAsJsonObject("performance").getAsJsonObject("notifications").addProperty("batchDelayMs", 100);
            Files.writeString(dir.resolve("config/msmplus.json"), config.toString());
            // Once the 100 ms delay is loaded, the first two notifications are awaited. Exactly
            // one of them must be a chat message, so the two event types alternate rather than one
            // queue draining first.
            List<String> sent = server.awaitAll(line -> line.contains("\"method\":\"plus:notification/"), 2, "two notifications");
            assertNotEquals(sent.get(0).contains("chat/message"), sent.get(1).contains("chat/message"), sent.toString());
        }
    }
}
