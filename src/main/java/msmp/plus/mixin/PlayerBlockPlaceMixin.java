package msmp.plus.mixin;

import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for Player Event System - Track block placement.
 * Only sends events when the placing player has registered for the PLAYER_PLACE_BLOCK_AFTER event.
 */
@Mixin(net.minecraft.class_1747.class)
public abstract class PlayerBlockPlaceMixin {

    /**
     * The full descriptor pins the overload taking a class_1750. RETURN lets the result decide
     * whether anything was placed.
     */
    @Inject(
            method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("RETURN")
    )
    private void onBlockPlaced(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Only a placement that took place, by a player
        if (!cir.getReturnValue().method_23665() || !(context.method_8036() instanceof class_3222 player)) {
            // Past this early return, the pattern variable player is definitely bound, because
            // returning covers both failed checks.
            return;
        }

        String playerUuid = player.method_5667().toString();

        // Check if this player has registered for the AFTER event
        if (!EventType.PLAYER_PLACE_BLOCK_AFTER.isEnabledForPlayer(playerUuid)) {
            // Only the placing player's opt-in matters. No global fallback exists for this event.
            return;
        }

        class_2338 pos = context.method_8037();
        class_1937 world = context.method_8045();

        // Build event data including the block that was placed
        Map<String, Object> data = Map.of(
                "player", player.method_7334().name(),
                "uuid", playerUuid,
                "block", ((class_1747) (Object) this).method_7876(),
                "x", pos.method_10263(),
                "y", pos.method_10264(),
                "z", pos.method_10260(),
                "dimension", world.method_27983().method_29177().toString(),
                "hand", context.method_20287().name(),
                "timestamp", System.currentTimeMillis()
        );

        // The map is immutable and was built with Map.of, so every value above must be non-null.
        EventProcessor.submit(EventType.PLAYER_PLACE_BLOCK_AFTER, data, playerUuid);
    }
}
