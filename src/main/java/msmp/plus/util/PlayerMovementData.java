package msmp.plus.util;

import net.minecraft.class_243;

/**
 * Simple holder class for tracking last known player position and broadcast time.
 */
public class PlayerMovementData {
    public class_243 lastPosition;
    public long lastBroadcastTime;
    public String lastDimension;

    public PlayerMovementData(class_243 lastPosition, long lastBroadcastTime, String lastDimension) {
        this.lastPosition = lastPosition;
        this.lastBroadcastTime = lastBroadcastTime;
        this.lastDimension = lastDimension;
    }
}
