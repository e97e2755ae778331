// Stand-in: small working replacement of Mojang's DataFixerUpper codecs (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.serialization;

/**
 * Marker for a data format. Only {@link JsonOps} exists; codecs cast the data to Gson's JsonElement.
 */
public interface DynamicOps<T> {
}
