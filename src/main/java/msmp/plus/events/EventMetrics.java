/*
 * Keeps process-wide counters for the event pipeline: per-type counts and times in concurrent
 * maps, plus global batch totals. EventProcessor updates them from submit callers and from its
 * scheduler thread. getSnapshot copies the current values into a record whose methods derive
 * success rates, averages and per-category sums. Counters are created on first use, and a type
 * that was never touched reads as zero. Values are read one after another rather than atomically
 * together, so a snapshot taken during updates can mix old and new numbers.
 */
package msmp.plus.events;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public class EventMetrics {
    private static final Map<EventType, AtomicLong> processedCounts = new ConcurrentHashMap<>();
    private static final Map<EventType, AtomicLong> droppedCounts = new ConcurrentHashMap<>();
    private static final Map<EventType, AtomicLong> failedCounts = new ConcurrentHashMap<>();
    /**
     * Summed milliseconds per type; LongAdder keeps frequent concurrent adds cheap.
     */
    private static final Map<EventType, LongAdder> processingTimes = new ConcurrentHashMap<>();

    private static final LongAdder totalBatchProcessingTime = new LongAdder();
    private static final AtomicLong totalBatchesProcessed = new AtomicLong();
    private static final AtomicLong totalEventsProcessed = new AtomicLong();
    private static final AtomicLong totalBatchedEvents = new AtomicLong();

    public static void incrementProcessed(EventType type, int count) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so two threads touching a type for the
        // first time share a single counter.
        processedCounts.computeIfAbsent(type, k -> new AtomicLong()).addAndGet(count);
        // The global total is kept separately. After resetForType removes one type, the total no
        // longer equals the sum of the per-type counts.
        totalEventsProcessed.addAndGet(count);
    }

    public static void incrementDropped(EventType type) {
        droppedCounts.computeIfAbsent(type, k -> new AtomicLong()).incrementAndGet();
    }

    public static void incrementFailed(EventType type, int count) {
        failedCounts.computeIfAbsent(type, k -> new AtomicLong()).addAndGet(count);
    }

    public static void recordProcessingTime(EventType type, long timeMs) {
        processingTimes.computeIfAbsent(type, k -> new LongAdder()).add(timeMs);
    }

    public static void recordBatchProcessingTime(long timeMs, int eventCount) {
        totalBatchProcessingTime.add(timeMs);
        totalBatchesProcessed.incrementAndGet();
        totalBatchedEvents.addAndGet(eventCount);
    }

    /**
     * Every EventType gets a key in each map, with 0 where no counter exists yet. Callers can
     * therefore read any type without a null check.
     */
    public static EventMetricsSnapshot getSnapshot() {
        Map<EventType, Long> processed = new HashMap<>();
        Map<EventType, Long> dropped = new HashMap<>();
        Map<EventType, Long> failed = new HashMap<>();
        Map<EventType, Long> totalTimes = new HashMap<>();

        for (EventType type : EventType.values()) {
            // getOrDefault with a fresh counter only supplies 0; it does not insert anything into
            // the live map.
            processed.put(type, processedCounts.getOrDefault(type, new AtomicLong()).get());
            dropped.put(type, droppedCounts.getOrDefault(type, new AtomicLong()).get());
            failed.put(type, failedCounts.getOrDefault(type, new AtomicLong()).get());
            totalTimes.put(type, processingTimes.getOrDefault(type, new LongAdder()).sum());
        }

        return new EventMetricsSnapshot(
                processed,
                dropped,
                failed,
                totalTimes,
                totalEventsProcessed.get(),
                totalBatchesProcessed.get(),
                totalBatchProcessingTime.sum(),
                totalBatchedEvents.get()
        );
    }

    public static long getProcessedCount(EventType type) {
        return processedCounts.getOrDefault(type, new AtomicLong()).get();
    }

    public static long getDroppedCount(EventType type) {
        return droppedCounts.getOrDefault(type, new AtomicLong()).get();
    }

    public static long getFailedCount(EventType type) {
        return failedCounts.getOrDefault(type, new AtomicLong()).get();
    }

    /**
     * Each map and total is cleared in turn. Updates running concurrently may land before or after
     * the clear.
     */
    public static void reset() {
        processedCounts.clear();
        droppedCounts.clear();
        failedCounts.clear();
        processingTimes.clear();
        totalBatchProcessingTime.reset();
        totalBatchesProcessed.set(0);
        totalEventsProcessed.set(0);
        totalBatchedEvents.set(0);
    }

    /**
     * Only per-type entries are removed. The four global totals keep counting that type's past
     * events.
     */
    public static void resetForType(EventType type) {
        processedCounts.remove(type);
        droppedCounts.remove(type);
        failedCounts.remove(type);
        processingTimes.remove(type);
    }

    public record EventMetricsSnapshot(
            Map<EventType, Long> processedCounts,
            Map<EventType, Long> droppedCounts,
            Map<EventType, Long> failedCounts,
            Map<EventType, Long> totalProcessingTimes,
            long totalEventsProcessed,
            long totalBatchesProcessed,
            long totalBatchProcessingTime,
            long totalBatchedEvents
    ) {
        /**
         * Dropped events are left out. For example, 90 processed and 10 failed gives 90/100 = 0.9.
         * With no data the rate is 1.0, not 0 or NaN.
         */
        public double getSuccessRate(EventType type) {
            long processed = processedCounts.getOrDefault(type, 0L);
            long failed = failedCounts.getOrDefault(type, 0L);
            long total = processed + failed;
            return total > 0 ? (double) processed / total : 1.0;
        }

        /**
         * For example, 500 ms recorded over 50 processed events gives 10.0 ms; 0 processed gives
         * 0.0.
         */
        public double getAverageProcessingTime(EventType type) {
            long totalTime = totalProcessingTimes.getOrDefault(type, 0L);
            long count = processedCounts.getOrDefault(type, 0L);
            return count > 0 ? (double) totalTime / count : 0.0;
        }

        /**
         * For example, 4 batches taking 200 ms in total average 50.0 ms.
         */
        public double getAverageBatchProcessingTime() {
            return totalBatchesProcessed > 0 ? (double) totalBatchProcessingTime / totalBatchesProcessed : 0.0;
        }

        /**
         * Uses the event count passed to recordBatchProcessingTime, so 4 batches holding 30 events
         * average 7.5.
         */
        public double getAverageBatchSize() {
            return totalBatchesProcessed > 0 ? (double) totalBatchedEvents / totalBatchesProcessed : 0.0;
        }

        public long getTotalDropped() {
            return droppedCounts.values().stream()
                    .mapToLong(Long::longValue)
                    .sum();
        }

        public long getTotalFailed() {
            return failedCounts.values().stream()
                    .mapToLong(Long::longValue)
                    .sum();
        }

        /**
         * The numerator is the global total, which survives resetForType. The failed part is
         * summed from the per-type map, which does not.
         */
        public double getOverallSuccessRate() {
            long total = totalEventsProcessed + getTotalFailed();
            return total > 0 ? (double) totalEventsProcessed / total : 1.0;
        }

        /**
         * Sums each type's values into its category, replacing the immutable record on every step.
         * For example, two types in one category with 3 and 5 processed give 8. A category appears
         * only if at least one EventType maps to it.
         */
        public Map<EventCategory, CategoryMetrics> getMetricsByCategory() {
            Map<EventCategory, CategoryMetrics> categoryMetrics = new HashMap<>();

            for (EventType type : EventType.values()) {
                EventCategory category = type.getCategory();
                CategoryMetrics metrics = categoryMetrics.getOrDefault(category,
                        new CategoryMetrics(0, 0, 0, 0));

                long processed = processedCounts.getOrDefault(type, 0L);
                long dropped = droppedCounts.getOrDefault(type, 0L);
                long failed = failedCounts.getOrDefault(type, 0L);
                long time = totalProcessingTimes.getOrDefault(type, 0L);

                categoryMetrics.put(category, new CategoryMetrics(
                        metrics.processed() + processed,
                        metrics.dropped() + dropped,
                        metrics.failed() + failed,
                        metrics.totalProcessingTime() + time
                ));
            }

            return categoryMetrics;
        }

        public record CategoryMetrics(
                long processed,
                long dropped,
                long failed,
                long totalProcessingTime
        ) {
            /**
             * Same rule as the per-type rate: processed/(processed+failed), or 1.0 with no data.
             */
            public double getSuccessRate() {
                long total = processed + failed;
                return total > 0 ? (double) processed / total : 1.0;
            }

            public double getAverageProcessingTime() {
                return processed > 0 ? (double) totalProcessingTime / processed : 0.0;
            }
        }
    }
}
