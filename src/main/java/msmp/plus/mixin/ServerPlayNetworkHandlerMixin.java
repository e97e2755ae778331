/*
 * Injects at the start of class_3244's onChatMessage so that, when PLAYER_CHAT is enabled for the
 * sender's UUID string, the player name, UUID, message and a millisecond timestamp go to
 * EventProcessor.submit; the callback is never cancelled, so normal chat handling still runs.
 */
package msmp.plus.mixin;

import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_2797;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {

    @Inject(method = "onChatMessage", at = @At("HEAD"))
    private void onChatMessage(class_2797 packet, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not declared as a class_3244,
        // although this code runs as part of that class.
        class_3244 handler = (class_3244)(Object)this;

        // Additional null safety check
        if (handler.field_14140 == null || packet.comp_945() == null) {
            // Returning here skips only the event, not the chat itself.
            return;
        }

        String playerUuid = handler.field_14140.method_5667().toString();

        // Only process if the specific player has this event enabled
        if (!EventType.PLAYER_CHAT.isEnabledForPlayer(playerUuid)) {
            return;
        }

        String message = packet.comp_945();

        // Map.of throws on null values, which is one reason comp_945() is checked above.
        Map<String, Object> eventData = Map.of(
                "player", handler.field_14140.method_7334().name(),
                "uuid", playerUuid,
                "message", message,
                "timestamp", System.currentTimeMillis()
        );

        // Pass player UUID for per-player filtering
        EventProcessor.submit(EventType.PLAYER_CHAT, eventData, playerUuid);
    }
}
