package msmp.plus.mixin;

import msmp.plus.management.handler.NotificationBroadcaster;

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

    @Shadow
    private class_3222 field_13391;

    @Inject(
            method = "grantCriterion",
            at = @At("RETURN")
    )
    private void onAdvancementGranted(class_8779 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // If the advancement was granted successfully
        if (cir.getReturnValue() && advancement.comp_1920().comp_1913().isPresent()) {
            class_185 display = advancement.comp_1920().comp_1913().get();

            // Get advancement details
            String title = display.method_811().getString();
            String description = display.method_817().getString();
            String advancementId = advancement.comp_1919().toString();
            String type = display.method_815().toString().toLowerCase();

            // Broadcast as notification
            NotificationBroadcaster.broadcastPlayerAdvancement(field_13391, advancementId, title, description, type);
        }
    }
}
