// Stand-in: plain stand-in of Minecraft's MinecraftDedicatedServer; only what MSMPlus calls and the stand-in server
// drives.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3176 extends MinecraftServer {
    private final class_11807 field_62279;

    public class_3176(class_11807 managementServer) {
        this.field_62279 = managementServer;
    }

    @Override
    public boolean method_3823() {
        return true;
    }
}
