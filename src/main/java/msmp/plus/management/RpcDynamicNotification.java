/*
 * Wraps a free-form data string with a timestamp and a source, and maps it through a codec to an
 * object with those three keys.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RpcDynamicNotification(
        String data,
        double timestamp,
        String source
) {
    /**
     * Only source may be absent, and then it decodes as server.
     */
    public static final Codec<RpcDynamicNotification> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("data").forGetter(RpcDynamicNotification::data),
                    Codec.DOUBLE.fieldOf("timestamp").forGetter(RpcDynamicNotification::timestamp),
                    Codec.STRING.optionalFieldOf("source", "server").forGetter(RpcDynamicNotification::source)
            ).apply(instance, RpcDynamicNotification::new)
    );
}
