// Stand-in: plain stand-in of Minecraft's RpcRequestParameter.
package net.minecraft;

public record class_11818(String name, class_11821 schema) {
}
