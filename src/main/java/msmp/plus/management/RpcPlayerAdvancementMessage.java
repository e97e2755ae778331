/*
 * Records a player earning an advancement, with its display title and description, and defines the
 * codec that maps it to an object keyed by the component names.
 */
package msmp.plus.management;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RpcPlayerAdvancementMessage(
        String player,
        String advancement,
        String title,
        String description,
        double timestamp,
        String uuid,
        String advancementType
) {
    /**
     * Every key but advancementType is required. When advancementType is absent it decodes as
     * advancement, and encoding omits it when it holds that value, so a record encoded without the
     * key reads back unchanged.
     */
    public static final Codec<RpcPlayerAdvancementMessage> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("player").forGetter(RpcPlayerAdvancementMessage::player),
                    Codec.STRING.fieldOf("advancement").forGetter(RpcPlayerAdvancementMessage::advancement),
                    Codec.STRING.fieldOf("title").forGetter(RpcPlayerAdvancementMessage::title),
                    Codec.STRING.fieldOf("description").forGetter(RpcPlayerAdvancementMessage::description),
                    Codec.DOUBLE.fieldOf("timestamp").forGetter(RpcPlayerAdvancementMessage::timestamp),
                    Codec.STRING.fieldOf("uuid").forGetter(RpcPlayerAdvancementMessage::uuid),
                    Codec.STRING.optionalFieldOf("advancementType", "advancement").forGetter(RpcPlayerAdvancementMessage::advancementType)
            ).apply(instance, RpcPlayerAdvancementMessage::new)
    );
}
