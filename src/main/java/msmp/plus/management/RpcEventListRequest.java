package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Request to list all available events, optionally filtered by category.
 */
public record RpcEventListRequest(
        String category  // null or empty for all events
) {
    public static final Codec<RpcEventListRequest> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.optionalFieldOf("category", "").forGetter(RpcEventListRequest::category)
            ).apply(instance, RpcEventListRequest::new)
    );
}
