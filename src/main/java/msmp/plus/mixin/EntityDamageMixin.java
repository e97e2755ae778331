package msmp.plus.mixin;

import java.util.HashMap;
import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_1282;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for Player Event System - Track entity damage from players.
 * Only sends events when the attacking player has registered for entity_damage events.
 */
@Mixin(net.minecraft.class_1309.class)
public abstract class EntityDamageMixin {

    /**
     * Runs at HEAD, before the damage method's own body, so "health" below is the value before
     * this hit, and the event is sent whatever that method later returns.
     */
    @Inject(method = "damage", at = @At("HEAD"))
    private void onEntityDamage(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        net.minecraft.class_1309 entity = (net.minecraft.class_1309) (Object) this;

        // Check if the damage was caused by a player
        String playerUuid = null;
        String playerName = null;

        // A hit from a class_3222 is gated only by that attacker's opt-in. Every other hit is
        // gated by the global check instead.
        if (source.method_5529() instanceof class_3222 attacker) {
            playerUuid = attacker.method_5667().toString();
            playerName = attacker.method_7334().name();

            // Only proceed if this player has registered for events
            if (!EventType.ENTITY_DAMAGE.isEnabledForPlayer(playerUuid)) {
                return;
            }
        } else {
            // If no player is involved, only proceed if there are global subscribers
            if (!EventType.ENTITY_DAMAGE.isEnabled()) {
                return;
            }
        }

        // A mutable map because the attacker keys are added only for hits from a class_3222.
        Map<String, Object> data = new HashMap<>();
        data.put("entityType", entity.method_5864().method_5882());
        data.put("entityUuid", entity.method_5667().toString());
        data.put("damage", amount);
        data.put("damageType", source.method_5525());
        data.put("x", entity.method_23317());
        data.put("y", entity.method_23318());
        data.put("z", entity.method_23321());
        data.put("health", entity.method_6032());
        data.put("maxHealth", entity.method_6063());

        // Add attacker info if available
        if (playerName != null) {
            data.put("damagedBy", playerName);
            data.put("attackerUuid", playerUuid);
        }

        data.put("timestamp", System.currentTimeMillis());

        // playerUuid stays null when the source's method_5529 is not a class_3222.
        EventProcessor.submit(EventType.ENTITY_DAMAGE, data, playerUuid);
    }
}
