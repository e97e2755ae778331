/*
 * At the end of every tick, compares the target's rain and thunder flags with the previous tick's
 * and submits a WEATHER_CHANGE event when either differs. The two unique fields hold the last seen
 * flags for each instance, and they are refreshed even while the event is disabled.
 */
package msmp.plus.mixin;

import java.util.Map;

import msmp.plus.events.EventProcessor;
import msmp.plus.events.EventType;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class WorldWeatherMixin {

    /**
     * Starts false, so if the first enabled tick already sees rain, it reports that rain as a
     * change.
     */
    @Unique
    private boolean wasRaining = false;

    @Unique
    private boolean wasThundering = false;

    @Inject(method = "tick",
            at = @At("TAIL"))
    private void onWorldTick(CallbackInfo ci) {
        // Casting through Object lets the compiler accept the mixin as its target type; at
        // runtime, this is the target instance.
        class_3218 world = (class_3218)(Object)this;

        if (!EventType.WEATHER_CHANGE.isEnabled()) {
            // Keep tracking, so that enabling the event does not report an old change
            wasRaining = world.method_8419();
            wasThundering = world.method_8546();
            return;
        }

        boolean isRaining = world.method_8419();
        boolean isThundering = world.method_8546();

        // Check if weather changed
        boolean weatherChanged = (isRaining != wasRaining) || (isThundering != wasThundering);

        if (weatherChanged) {
            String newWeather;
            // Thunder takes priority, so raining and thundering both true yields thunder.
            if (isThundering) {
                newWeather = "thunder";
            } else if (isRaining) {
                newWeather = "rain";
            } else {
                newWeather = "clear";
            }

            Map<String, Object> eventData = Map.of(
                    "dimension", world.method_27983().method_29177().toString(),
                    "weather", newWeather,
                    "raining", isRaining,
                    "thundering", isThundering,
                    "timestamp", System.currentTimeMillis()
            );

            EventProcessor.submit(EventType.WEATHER_CHANGE, eventData, null);

            // Update tracking
            wasRaining = isRaining;
            wasThundering = isThundering;
        }
    }
}
