// Stand-in: plain stand-in of Minecraft's ServerChunkManager: the chunks its world's players stand in are loaded.
package net.minecraft;

public class class_3215 {
    private final class_3218 world;

    public class_3215(class_3218 world) {
        this.world = world;
    }

    /** getLoadedChunkCount */
    public int method_14151() {
        return (int) world.method_18456().stream()
                .map(player -> ((long) Math.floor(player.method_23317()) >> 4) + ":" + ((long) Math.floor(player.method_23321()) >> 4))
                .distinct()
                .count();
    }
}
