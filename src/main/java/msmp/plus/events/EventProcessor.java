/*
 * Queues events per type and drains them on a single daemon scheduler thread in fixed-rate
 * batches. Each batch is handed to EventBroadcaster grouped by type, with counts and timing
 * recorded in EventMetrics. submit initializes the processor lazily and offers the event to a
 * bounded queue whose capacity is read from config when that type's queue is first created. A full
 * queue drops the event and counts it. A performance config change reschedules the task at the new
 * delay. After shutdown, the next initialize creates a fresh scheduler.
 */
package msmp.plus.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import msmp.plus.MsmplusMod;
import msmp.plus.config.ConfigManager;
import msmp.plus.config.EnhancedConfig;

public class EventProcessor {
    /**
     * Each queue is created on the first submit for its type. Its capacity is fixed at that point,
     * so later changes to maxQueuedNotifications do not resize existing queues.
     */
    private static final Map<EventType, BlockingQueue<EventInstance>> eventQueues = new ConcurrentHashMap<>();
    /**
     * Daemon threads do not keep the JVM alive at exit.
     */
    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread t = new Thread(r, "MSMPlus-EventProcessor");
        t.setDaemon(true);
        return t;
    };
    /**
     * Not final, because initialize replaces it once shutdown has terminated it.
     */
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);

    private static volatile boolean initialized = false;
    private static ScheduledFuture<?> processorTask;
    // Counts the batches, so that each starts collecting at another queue and no event type is starved
    private static int rotation = 0;

    /**
     * The first run comes after one full delay. scheduleAtFixedRate throws
     * IllegalArgumentException when batchDelayMs is zero or negative, so the config value must be
     * positive.
     */
    public static void initialize() {
        if (initialized) return;
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
        }

        EnhancedConfig.NotificationConfig notifConfig = ConfigManager.getConfig().performance().notifications();
        long delayMs = notifConfig.batchDelayMs();

        processorTask = scheduler.scheduleAtFixedRate(
                EventProcessor::processQueuedEvents,
                delayMs,
                delayMs,
                TimeUnit.MILLISECONDS
        );

        // A listener is added on every successful initialize. Only performance changes reschedule
        // the task.
        ConfigManager.addListener(event -> {
            if (event.hasPerformanceConfigChanged()) {
                restartProcessor();
            }
        });

        initialized = true;
        MsmplusMod.LOGGER.info("Event processor initialized with {}ms batch delay", delayMs);
    }

    /**
     * cancel(false) lets a batch that is already running finish. Events still in the queues are
     * neither sent nor discarded; they wait for a later initialize.
     */
    public static void shutdown() {
        if (processorTask != null) {
            processorTask.cancel(false);
        }
        scheduler.shutdown();
        initialized = false;
    }

    /**
     * Reschedules on the same scheduler and leaves the queues untouched, so pending events are
     * sent at the new rate.
     */
    private static void restartProcessor() {
        if (processorTask != null) {
            processorTask.cancel(false);
        }

        EnhancedConfig.NotificationConfig notifConfig = ConfigManager.getConfig().performance().notifications();
        long delayMs = notifConfig.batchDelayMs();

        processorTask = scheduler.scheduleAtFixedRate(
                EventProcessor::processQueuedEvents,
                delayMs,
                delayMs,
                TimeUnit.MILLISECONDS
        );

        MsmplusMod.LOGGER.info("Event processor restarted with {}ms batch delay", delayMs);
    }

    public static void submit(EventType type, Object eventData) {
        submit(type, eventData, null);
    }

    /**
     * The timestamp is taken here at submission, not when the event is later broadcast, and later
     * fills the notification's timestamp.
     */
    public static void submit(EventType type, Object eventData, String playerUuid) {
        if (!initialized) {
            initialize();
        }

        EnhancedConfig.NotificationConfig notifConfig = ConfigManager.getConfig().performance().notifications();

        // Create event instance
        EventInstance instance = new EventInstance(type, eventData, System.currentTimeMillis(), playerUuid);

        if (ConfigManager.getConfig().debug().logEventDetails()) {
            System.out.println("[DEBUG] EventProcessor.submit() - Creating event: " + type.getEventName() + " for player: " + playerUuid);
        }

        // Get or create queue for this event type
        BlockingQueue<EventInstance> queue = eventQueues.computeIfAbsent(type,
                k -> new ArrayBlockingQueue<>(notifConfig.maxQueuedNotifications()));

        // Try to add to queue
        boolean offered = queue.offer(instance);

        // offer never blocks; it returns false when the queue is at capacity, so the submitting
        // thread never waits.
        if (ConfigManager.getConfig().debug().logEventDetails()) {
            System.out.println("[DEBUG] EventProcessor.submit() - Event queued: " + offered + " (queue size: " + queue.size() + ")");
        }

        if (!offered) {
            MsmplusMod.LOGGER.warn("Event queue full for type: {} (dropped event)", type.getEventName());
            EventMetrics.incrementDropped(type);
        }
    }

    /**
     * With batching disabled, each run sends at most one event. For example, a 50 ms delay then
     * caps output at 20 events per second across all types.
     */
    private static void processQueuedEvents() {
        // Everything is caught because an exception escaping a scheduleAtFixedRate task cancels
        // all its future runs.
        try {
            EnhancedConfig.NotificationConfig notifConfig = ConfigManager.getConfig().performance().notifications();
            int batchSize = notifConfig.batchSize();
            boolean enableBatching = notifConfig.enableBatching();

            if (!enableBatching) {
                batchSize = 1;
            }

            List<EventInstance> batch = new ArrayList<>();

            // Collect events from all queues, starting one queue further each time
            List<Map.Entry<EventType, BlockingQueue<EventInstance>>> entries = new ArrayList<>(eventQueues.entrySet());
            // rotation is touched only on the scheduler thread. Rotating by -n moves entry n (mod
            // the count) to the front; with 3 queues and rotation 4, collection starts at index 1.
            // This stops one busy queue from always filling the batch first.
            Collections.rotate(entries, -rotation++);
            for (Map.Entry<EventType, BlockingQueue<EventInstance>> entry : entries) {
                BlockingQueue<EventInstance> queue = entry.getValue();

                // Take up to the remaining batch capacity from this queue
                int toTake = Math.min(batchSize - batch.size(), queue.size());
                // toTake uses a size read just before, so poll can still return null if the queue
                // was cleared in between; that is why null is checked. For example, with batchSize
                // 10 and a first queue holding 20, 10 are taken and collection stops.
                for (int i = 0; i < toTake; i++) {
                    EventInstance event = queue.poll();
                    if (event != null) {
                        batch.add(event);
                    }
                }

                // If we have enough events, stop collecting
                if (batch.size() >= batchSize) {
                    break;
                }
            }

            // Process the batch
            if (!batch.isEmpty()) {
                if (ConfigManager.getConfig().debug().logEventDetails()) {
                    System.out.println("[DEBUG] processQueuedEvents() - Processing batch of " + batch.size() + " events");
                    for (EventInstance event : batch) {
                        System.out.println("[DEBUG] - Event in batch: " + event.type().getEventName());
                    }
                }
                processBatch(batch);
            }

        } catch (Exception e) {
            MsmplusMod.LOGGER.error("Error processing event queue", e);
        }
    }

    /**
     * Grouping uses a HashMap, so the order across types is not kept; within a type, the polling
     * order is.
     */
    private static void processBatch(List<EventInstance> batch) {
        long startTime = System.currentTimeMillis();

        // Group by event type for efficient broadcasting
        Map<EventType, List<EventInstance>> groupedEvents = new HashMap<>();
        for (EventInstance event : batch) {
            groupedEvents.computeIfAbsent(event.type(), k -> new ArrayList<>()).add(event);
        }

        // Process each group
        for (Map.Entry<EventType, List<EventInstance>> entry : groupedEvents.entrySet()) {
            EventType type = entry.getKey();
            List<EventInstance> events = entry.getValue();

            try {
                EventBroadcaster.broadcast(type, events);
                // Every event in the group is counted as processed, including events broadcast
                // skipped as disabled or whose sends failed. Those cases are caught inside
                // broadcast and never reach the catch below.
                EventMetrics.incrementProcessed(type, events.size());
            } catch (Exception e) {
                MsmplusMod.LOGGER.error("Failed to broadcast events of type: {}", type.getEventName(), e);
                EventMetrics.incrementFailed(type, events.size());
            }
        }

        // Covers all groups in the batch; the debug log fires only when this exceeds 100 ms.
        long processingTime = System.currentTimeMillis() - startTime;
        EventMetrics.recordBatchProcessingTime(processingTime, batch.size());

        if (ConfigManager.getConfig().debug().logPerformanceMetrics() && processingTime > 100) {
            MsmplusMod.LOGGER.debug("Processed batch of {} events in {}ms",
                    batch.size(), processingTime);
        }
    }

    /**
     * A type that was never submitted has no queue and reports 0.
     */
    public static int getQueueSize(EventType type) {
        BlockingQueue<EventInstance> queue = eventQueues.get(type);
        return queue != null ? queue.size() : 0;
    }

    public static int getTotalQueueSize() {
        return eventQueues.values().stream()
                .mapToInt(Collection::size)
                .sum();
    }

    public static Map<EventType, Integer> getQueueSizes() {
        Map<EventType, Integer> sizes = new HashMap<>();
        for (Map.Entry<EventType, BlockingQueue<EventInstance>> entry : eventQueues.entrySet()) {
            sizes.put(entry.getKey(), entry.getValue().size());
        }
        return sizes;
    }

    /**
     * Reading the size and clearing are separate steps. Cleared events are not counted as dropped
     * in EventMetrics.
     */
    public static void clearQueue(EventType type) {
        BlockingQueue<EventInstance> queue = eventQueues.get(type);
        if (queue != null) {
            int cleared = queue.size();
            queue.clear();
            MsmplusMod.LOGGER.info("Cleared {} events from queue for type: {}", cleared, type.getEventName());
        }
    }

    public static void clearAllQueues() {
        int totalCleared = 0;
        for (BlockingQueue<EventInstance> queue : eventQueues.values()) {
            totalCleared += queue.size();
            queue.clear();
        }
        MsmplusMod.LOGGER.info("Cleared {} total events from all queues", totalCleared);
    }

    /**
     * A null playerUuid marks a server-wide event. data may be a Map, a JSON String or any other
     * object, and formatEventData shapes each case differently.
     */
    public record EventInstance(
            EventType type,
            Object data,
            long timestamp,
            String playerUuid
    ) {}
}
