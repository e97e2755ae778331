// Stand-in: plain stand-in of Minecraft's CommandRegistryAccess (handed to command registration, unused by MSMPlus).
package net.minecraft;

public interface class_7157 {
}
