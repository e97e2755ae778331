package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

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
            notifications.addProperty("maxQueuedNotifications", 1);
        })) {
            server.join("Alex", 0);
            server.send("chat Alex one");
            server.send("chat Alex two").await("<Alex> two");
            server.send("/msmp queue status").await("§7Total queued: §f1");
            server.await("  §fplayer_chat: §71");
            server.send("/msmp events status").await("§7Events Dropped: §c1");

            server.send("/msmp queue clear").await("§aCleared all event queues");
            server.send("/msmp queue status").await("§7Total queued: §f0");
            server.assertNone("plus:notification/chat/message");
        }
    }
}
