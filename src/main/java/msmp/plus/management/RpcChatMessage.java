/*
 * Carries one chat line as a record, with a codec that maps it to and from an object with the keys
 * player, message, timestamp and uuid.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RpcChatMessage(
        String player,
        String message,
        double timestamp,
        String uuid
) {
    /**
     * All four keys are required, so decoding fails if any of them is absent.
     */
    public static final Codec<RpcChatMessage> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("player").forGetter(RpcChatMessage::player),
                    Codec.STRING.fieldOf("message").forGetter(RpcChatMessage::message),
                    Codec.DOUBLE.fieldOf("timestamp").forGetter(RpcChatMessage::timestamp),
                    Codec.STRING.fieldOf("uuid").forGetter(RpcChatMessage::uuid)
            ).apply(instance, RpcChatMessage::new)
    );
}
