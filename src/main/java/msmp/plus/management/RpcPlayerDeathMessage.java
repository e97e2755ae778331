/*
 * Records a player death with its message and an optional killer and cause, plus a codec that maps
 * it to an object keyed by the component names.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RpcPlayerDeathMessage(
        String player,
        String deathMessage,
        double timestamp,
        String uuid,
        String killer,
        String cause
) {
    /**
     * Killer and cause fall back to an empty string when absent, so consumers see empty text
     * rather than null. The other four keys are required.
     */
    public static final Codec<RpcPlayerDeathMessage> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("player").forGetter(RpcPlayerDeathMessage::player),
                    Codec.STRING.fieldOf("deathMessage").forGetter(RpcPlayerDeathMessage::deathMessage),
                    Codec.DOUBLE.fieldOf("timestamp").forGetter(RpcPlayerDeathMessage::timestamp),
                    Codec.STRING.fieldOf("uuid").forGetter(RpcPlayerDeathMessage::uuid),
                    Codec.STRING.optionalFieldOf("killer", "").forGetter(RpcPlayerDeathMessage::killer),
                    Codec.STRING.optionalFieldOf("cause", "").forGetter(RpcPlayerDeathMessage::cause)
            ).apply(instance, RpcPlayerDeathMessage::new)
    );
}
