/*
 * Describes a titled notification with a type and a severity level, plus a codec that reads and
 * writes it as an object keyed by the record's component names.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RpcCustomNotification(
        String type,
        String title,
        String message,
        double timestamp,
        String source,
        String level
) {
    /**
     * Type, title, message and timestamp are required. A missing source decodes as server and a
     * missing level as info, and on encoding a value equal to its default is left out.
     */
    public static final Codec<RpcCustomNotification> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("type").forGetter(RpcCustomNotification::type),
                    Codec.STRING.fieldOf("title").forGetter(RpcCustomNotification::title),
                    Codec.STRING.fieldOf("message").forGetter(RpcCustomNotification::message),
                    Codec.DOUBLE.fieldOf("timestamp").forGetter(RpcCustomNotification::timestamp),
                    Codec.STRING.optionalFieldOf("source", "server").forGetter(RpcCustomNotification::source),
                    Codec.STRING.optionalFieldOf("level", "info").forGetter(RpcCustomNotification::level)
            ).apply(instance, RpcCustomNotification::new)
    );
}
