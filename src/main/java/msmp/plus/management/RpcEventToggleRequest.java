/*
 * Holds an event name and the on or off state to apply, with a codec for the object form carrying
 * eventName and enabled.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Request to enable or disable an event.
 */
public record RpcEventToggleRequest(
        String eventName,
        boolean enabled
) {
    /**
     * Both keys are required, and enabled must decode as a boolean.
     */
    public static final Codec<RpcEventToggleRequest> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("eventName").forGetter(RpcEventToggleRequest::eventName),
                    Codec.BOOL.fieldOf("enabled").forGetter(RpcEventToggleRequest::enabled)
            ).apply(instance, RpcEventToggleRequest::new)
    );
}
