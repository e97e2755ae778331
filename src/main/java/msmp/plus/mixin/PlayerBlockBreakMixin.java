/*
 * Injects into tryBreakBlock of class_3225 at its call to Block.onBroken and turns that moment
 * into a PLAYER_BREAK_BLOCK_AFTER event for EventProcessor. The payload holds the player's name
 * and UUID, the block coordinates, the dimension id and a millisecond timestamp. When the config's
 * debug mode is on, each step prints a trace line to stdout.
 */
package msmp.plus.mixin;

import java.util.Map;

import msmp.plus.config.ConfigManager;
import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for Player Event System - Track block breaking.
 * Only sends events when the breaking player has registered for the PLAYER_BREAK_BLOCK_AFTER event.
 */
@Mixin(net.minecraft.class_3225.class)
public abstract class PlayerBlockBreakMixin {

    /**
     * Shadowed so the hook can read the target instance's field directly; it can be null, which
     * the handler checks before any use.
     */
    @Shadow
    public class_3222 field_14008; // player field

    /**
     * With an INVOKE point the hook runs each time tryBreakBlock reaches the onBroken call, just
     * before that call executes, and never on paths that skip it.
     */
    @Inject(
        method = "tryBreakBlock",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/block/Block;onBroken(Lnet/minecraft/world/WorldAccess;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;)V"
        )
    )
    private void onBlockBroken(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // Debug output to confirm mixin is working
        boolean debugMode = ConfigManager.getConfig().debug().debugMode();
        if (debugMode) {
            System.out.println("[DEBUG] PlayerBlockBreakMixin.onBlockBroken called at " + pos);
        }

        // Without a player there is no UUID to check registration against, so the hook returns and
        // no event is sent.
        if (field_14008 == null) {
            if (debugMode) {
                System.out.println("[DEBUG] PlayerBlockBreakMixin: player is null!");
            }
            return;
        }

        // This UUID string is used for the registration check, the payload and the submit call.
        String playerUuid = field_14008.method_5667().toString();

        if (debugMode) {
            System.out.println("[DEBUG] PlayerBlockBreakMixin: player " + field_14008.method_7334().name() + " broke block at " + pos);
        }

        // Check if this player has registered for the event
        boolean enabled = EventType.PLAYER_BREAK_BLOCK_AFTER.isEnabledForPlayer(playerUuid);

        if (debugMode) {
            System.out.println("[DEBUG] PLAYER_BREAK_BLOCK_AFTER enabled: " + enabled);
        }

        if (!enabled) {
            return;
        }

        // Build event data
        Map<String, Object> data = Map.of(
                "player", field_14008.method_7334().name(),
                "uuid", playerUuid,
                "x", pos.method_10263(),
                "y", pos.method_10264(),
                "z", pos.method_10260(),
                "dimension", field_14008.method_51469().method_27983().method_29177().toString(),
                "timestamp", System.currentTimeMillis()
        );

        // Map.of builds an immutable map and throws on a null value, so a missing name or
        // dimension would stop the hook before this submit.
        EventProcessor.submit(EventType.PLAYER_BREAK_BLOCK_AFTER, data, playerUuid);
    }
}
