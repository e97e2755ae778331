// Stand-in: plain stand-in of Minecraft's ManagementConnectionId.
package net.minecraft;

public record class_11838(Integer connectionId) {
}
