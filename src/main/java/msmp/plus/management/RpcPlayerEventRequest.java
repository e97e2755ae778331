/*
 * Pairs a player UUID, kept as a plain string, with an event name and an on or off state, and
 * defines a codec for its object form.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Request to set player-specific event override.
 */
public record RpcPlayerEventRequest(
        String playerUuid,
        String eventName,
        boolean enabled
) {
    /**
     * All three keys are required, and the codec does not check that playerUuid is a well-formed
     * UUID.
     */
    public static final Codec<RpcPlayerEventRequest> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("playerUuid").forGetter(RpcPlayerEventRequest::playerUuid),
                    Codec.STRING.fieldOf("eventName").forGetter(RpcPlayerEventRequest::eventName),
                    Codec.BOOL.fieldOf("enabled").forGetter(RpcPlayerEventRequest::enabled)
            ).apply(instance, RpcPlayerEventRequest::new)
    );
}
