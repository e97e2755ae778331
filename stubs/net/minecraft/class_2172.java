// Stand-in: plain stand-in of Minecraft's CommandSource.
package net.minecraft;

public interface class_2172 {
    /** hasPermissionLevel */
    boolean method_9259(int level);
}
