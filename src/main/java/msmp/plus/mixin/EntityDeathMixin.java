package msmp.plus.mixin;

import java.util.HashMap;
import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Player Event System - Track entity death.
 * Only sends events when the killer player has registered for entity_death events.
 */
@Mixin(net.minecraft.class_1309.class)
public abstract class EntityDeathMixin {

    /**
     * Runs at HEAD, so position and cause are read before the onDeath body runs.
     */
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onEntityDeath(class_1282 damageSource, CallbackInfo ci) {
        net.minecraft.class_1309 entity = (net.minecraft.class_1309) (Object) this;

        // Don't track player deaths (PLAYER_DEATH event handles those)
        if (entity instanceof class_3222) {
            // class_3222 deaths are left to PlayerDeathMixin, so they never also produce an
            // ENTITY_DEATH event.
            return;
        }

        // Check if killed by a player
        String playerUuid = null;
        String playerName = null;

        // This uses the same gating as EntityDamageMixin: a kill by a class_3222 needs that
        // killer's opt-in, and any other kill needs a global subscriber.
        if (damageSource.method_5529() instanceof class_3222 killer) {
            playerUuid = killer.method_5667().toString();
            playerName = killer.method_7334().name();

            // Only proceed if this player has registered for events
            if (!EventType.ENTITY_DEATH.isEnabledForPlayer(playerUuid)) {
                return;
            }
        } else {
            // If no player is involved, only proceed if there are global subscribers
            if (!EventType.ENTITY_DEATH.isEnabled()) {
                return;
            }
        }

        // A HashMap because the killer keys are optional.
        Map<String, Object> data = new HashMap<>();
        data.put("entityType", entity.method_5864().method_5882());
        data.put("entityUuid", entity.method_5667().toString());
        data.put("x", entity.method_23317());
        data.put("y", entity.method_23318());
        data.put("z", entity.method_23321());
        data.put("cause", damageSource.method_5525());

        // Add killer info if available
        if (playerName != null) {
            data.put("killedBy", playerName);
            data.put("killerUuid", playerUuid);
        }

        data.put("timestamp", System.currentTimeMillis());

        // playerUuid is null for kills whose method_5529 is not a class_3222.
        EventProcessor.submit(EventType.ENTITY_DEATH, data, playerUuid);
    }
}
