/*
 * Hooks onDeath of class_3222 at HEAD and submits a PLAYER_DEATH event to EventProcessor when that
 * event is enabled for the dying player's UUID string. The payload holds name, UUID, death message
 * text, damage type, position, dimension id and a timestamp, plus killer name and UUID only when
 * method_5529 of the damage source is itself a class_3222.
 */
package msmp.plus.mixin;

import java.util.HashMap;
import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_1282;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Player Event System - Track player deaths.
 * Only sends events when the dying player has registered for the PLAYER_DEATH event.
 */
@Mixin(class_3222.class)
public abstract class PlayerDeathMixin {

    /**
     * HEAD placement reads position and dimension before the rest of onDeath runs.
     */
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onPlayerDeath(class_1282 damageSource, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        String playerUuid = player.method_5667().toString();

        // Check if this player has registered for the event
        if (!EventType.PLAYER_DEATH.isEnabledForPlayer(playerUuid)) {
            // Unsubscribed deaths leave here before any death message or payload is built.
            return;
        }

        // Get death message
        class_2561 deathMessage = damageSource.method_5506(player);

        // Determine killer if any
        class_3222 killer = null;
        // Any other attacker, or none, leaves killer null, so the killer keys are then absent from
        // the map rather than empty strings.
        if (damageSource.method_5529() instanceof class_3222 attacker) {
            killer = attacker;
        }

        String cause = damageSource.method_5525(); // Damage type

        // A HashMap is used because the killer entries are optional; Map.of cannot be built with
        // them conditionally.
        Map<String, Object> data = new HashMap<>();
        data.put("player", player.method_7334().name());
        data.put("uuid", playerUuid);
        data.put("deathMessage", deathMessage.getString());
        data.put("cause", cause);
        if (killer != null) {
            data.put("killerName", killer.method_7334().name());
            data.put("killerUuid", killer.method_5667().toString());
        }
        data.put("x", player.method_23317());
        data.put("y", player.method_23318());
        data.put("z", player.method_23321());
        // Dimension is the identifier string of the world's registry key.
        data.put("dimension", player.method_51469().method_27983().method_29177().toString());
        data.put("timestamp", System.currentTimeMillis());

        EventProcessor.submit(EventType.PLAYER_DEATH, data, playerUuid);
    }
}
