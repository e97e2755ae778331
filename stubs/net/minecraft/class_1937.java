// Stand-in: plain stand-in of Minecraft's World: its dimension key, weather and the positions of placed blocks.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1937 implements class_1936 {
    private final class_5321<class_1937> registryKey;
    private final Set<class_2338> placedBlocks = new HashSet<>();
    private boolean raining;
    private boolean thundering;

    public class_1937(class_2960 dimension) {
        this.registryKey = new class_5321<>(dimension);
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Whether a block could be placed at the position, which was free. */
    public boolean placeBlock(class_2338 pos) {
        return placedBlocks.add(pos);
    }

    public void removeBlock(class_2338 pos) {
        placedBlocks.remove(pos);
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** isRaining */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering */
    public boolean method_8546() {
        return thundering;
    }
}
