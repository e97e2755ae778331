/*
 * Hooks the end of setupServer in class_3176 and, when setup reported success, passes the server
 * instance first to the chat notification handler and then to the event broadcaster.
 */
package msmp.plus.mixin;

import msmp.plus.events.EventBroadcaster;
import msmp.plus.management.handler.ChatNotificationHandler;

import net.minecraft.class_3176;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3176.class)
public class MinecraftDedicatedServerMixin {

    @Inject(method = "setupServer", at = @At("TAIL"))
    private void onServerSetup(CallbackInfoReturnable<Boolean> cir) {
        // At TAIL the callback can read the method's final return value, and false means setup
        // failed, so neither system is started.
        if (cir.getReturnValue()) {
            // The double cast is needed because the mixin class is not statically a class_3176,
            // but at runtime this is the target instance.
            class_3176 server = (class_3176) (Object) this;

            // Initialize chat notification system
            ChatNotificationHandler.initialize(server);

            // Initialize event broadcaster
            EventBroadcaster.initialize(server);
        }
    }
}
