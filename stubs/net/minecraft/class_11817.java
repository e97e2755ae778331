// Stand-in: plain stand-in of Minecraft's RpcMethodInfo.
package net.minecraft;

import java.util.Optional;

public record class_11817(String description, Optional<class_11818> params, Optional<?> result) {
}
