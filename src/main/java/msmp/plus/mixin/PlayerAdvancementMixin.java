/*
 * Hooks grantCriterion on class_2985 at return and, when the grant returned true, method_12882 for
 * that advancement reports method_740 and display data is present, submits a PLAYER_ADVANCEMENT
 * event to EventProcessor keyed by the owner's UUID string. Nothing is submitted unless
 * EventType.PLAYER_ADVANCEMENT is enabled for that UUID.
 */
package msmp.plus.mixin;

import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_185;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public class PlayerAdvancementMixin {

    /**
     * Shadowed from the target class, so the name must match the target's field; it supplies the
     * UUID and name for the event.
     */
    @Shadow
    private class_3222 field_13391;

    /**
     * RETURN placement means cir already holds the grant result; a criterion grant that returned
     * false produces no event.
     */
    @Inject(
            method = "grantCriterion",
            at = @At("RETURN")
    )
    private void onAdvancementGranted(class_8779 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // If the criterion was granted and completed the advancement
        if (cir.getReturnValue() && ((class_2985)(Object)this).method_12882(advancement).method_740()
                && advancement.comp_1920().comp_1913().isPresent()) {
            // The isPresent check in the condition above keeps this get() from throwing, and
            // advancements without display data are skipped entirely.
            class_185 display = advancement.comp_1920().comp_1913().get();

            // Get advancement details
            String title = display.method_811().getString();
            String description = display.method_817().getString();
            String advancementId = advancement.comp_1919().toString();
            // The display type is sent as the lowercased toString of method_815().
            String type = display.method_815().toString().toLowerCase();

            // Submit as event if the player has it enabled
            String playerUuid = field_13391.method_5667().toString();
            if (EventType.PLAYER_ADVANCEMENT.isEnabledForPlayer(playerUuid)) {
                // Map.of rejects null values, so every entry, including title and description,
                // must be non-null or this call throws NullPointerException.
                EventProcessor.submit(EventType.PLAYER_ADVANCEMENT, Map.of(
                        "player", field_13391.method_7334().name(),
                        "uuid", playerUuid,
                        "advancement", advancementId,
                        "title", title,
                        "description", description,
                        "advancementType", type,
                        "timestamp", System.currentTimeMillis()
                ), playerUuid);
            }
        }
    }
}
