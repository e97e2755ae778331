/*
 * Keeps a JSON document as text, so its codec carries it as one string rather than as a nested
 * object.
 */
package msmp.plus.management;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record RpcJsonResponse(String json) {
    /**
     * Decoding accepts any string unchecked.
     */
    public static final Codec<RpcJsonResponse> CODEC = Codec.STRING.comapFlatMap(
            json -> DataResult.success(new RpcJsonResponse(json)),
            RpcJsonResponse::json
    );

    public static RpcJsonResponse fromJsonObject(JsonObject jsonObject) {
        return new RpcJsonResponse(jsonObject.toString());
    }
}
