/*
 * On each playerTick of class_3222 at TAIL, decides whether to submit a PLAYER_MOVE event, using a
 * static per-UUID record of the last broadcast position, time and dimension shared by all
 * instances. A tick with no stored record broadcasts; otherwise a tracked dimension change, or
 * movement of at least minimumDistance once the throttle has elapsed, does. The record is replaced
 * only when an event is sent and is removed on disconnect.
 */
package msmp.plus.mixin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import msmp.plus.config.ConfigManager;
import msmp.plus.config.EnhancedConfig;
import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;
import msmp.plus.util.PlayerMovementData;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Player Event System - Track player movement.
 * Only sends events when the moving player has registered for player_move events.
 * Respects throttling and distance configuration.
 */
@Mixin(class_3222.class)
public abstract class PlayerMovementMixin {

    /**
     * Static, so one table serves every player instance; an entry exists only after that player's
     * first broadcast.
     */
    @Unique
    private static final Map<UUID, PlayerMovementData> lastMovementData = new ConcurrentHashMap<>();

    @Inject(method = "playerTick", at = @At("TAIL"))
    private void onPlayerTick(CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        UUID playerUuid = player.method_5667();
        boolean debugMode = ConfigManager.getConfig().debug().debugMode();

        // True when the clock falls in the first 50 ms of each 2000 ms period, so at 50 ms per
        // tick a tick may hit that window once, twice or not at all.
        if (debugMode && System.currentTimeMillis() % 2000 < 50) { // Log every ~2 seconds
            System.out.println("[DEBUG] PlayerMovementMixin.onPlayerTick called for " + player.method_7334().name());
        }

        // Check if this player has registered for player_move events
        boolean enabled = EventType.PLAYER_MOVE.isEnabledForPlayer(playerUuid.toString());

        // A second currentTimeMillis call, so this log may fire on a different tick than the one
        // above.
        if (debugMode && System.currentTimeMillis() % 2000 < 50) {
            System.out.println("[DEBUG] PLAYER_MOVE enabled for " + player.method_7334().name() + ": " + enabled);
        }

        if (!enabled) {
            return;
        }

        class_243 currentPos = new class_243(player.method_23317(), player.method_23318(), player.method_23321());
        String currentDimension = player.method_51469().method_27983().method_29177().toString();
        long currentTime = System.currentTimeMillis();

        // Get movement config
        EnhancedConfig.PlayerMovementConfig movementConfig = ConfigManager.getConfig().events().player().playerMovement();

        // Check if we should broadcast this movement
        PlayerMovementData lastData = lastMovementData.get(playerUuid);
        boolean shouldBroadcast = false;

        if (lastData == null) {
            // First movement event
            shouldBroadcast = true;
        } else {
            // Check various conditions
            if (!lastData.lastDimension.equals(currentDimension) && movementConfig.trackDimensionChanges()) {
                // Always broadcast dimension changes if configured
                shouldBroadcast = true;
            }

            // Check distance filter
            double distance = currentPos.method_1022(lastData.lastPosition);
            // Distance is measured from the last broadcast position, not the last tick, so small
            // steps add up; with minimumDistance 1.0, three 0.4 steps trigger on the third.
            if (distance >= movementConfig.minimumDistance()) {
                // Check throttle
                long timeSinceLastBroadcast = currentTime - lastData.lastBroadcastTime;
                // Example: throttleTicks 10 gives 500 ms; a far-enough move 300 ms after the last
                // event is skipped and rechecked next tick.
                long throttleMs = movementConfig.throttleTicks() * 50L; // Convert ticks to ms (1 tick = 50ms at 20 TPS)

                if (timeSinceLastBroadcast >= throttleMs) {
                    shouldBroadcast = true;
                }
            }
        }

        // A dimension change sets the flag without the throttle, so two events can arrive less
        // than throttleMs apart.
        if (shouldBroadcast) {
            // Build event data
            Map<String, Object> data = Map.of(
                "player", player.method_7334().name(),
                "uuid", playerUuid.toString(),
                "x", currentPos.field_1352,
                "y", currentPos.field_1351,
                "z", currentPos.field_1350,
                "dimension", currentDimension,
                "yaw", player.method_36454(),
                "pitch", player.method_36455()
            );

            // The stored record is updated only after submitting, so skipped ticks leave the last
            // broadcast position and time unchanged.
            EventProcessor.submit(EventType.PLAYER_MOVE, data, playerUuid.toString());

            // Update last movement data
            lastMovementData.put(playerUuid, new PlayerMovementData(currentPos, currentTime, currentDimension));
        }
    }

    /**
     * Dropping the entry means a reconnecting player starts with no record and broadcasts on the
     * first subscribed tick.
     */
    @Inject(method = "onDisconnect", at = @At("TAIL"))
    private void onPlayerDisconnect(CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        lastMovementData.remove(player.method_5667());
    }
}
