// Stand-in: plain stand-in of Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1299 type;
    private final UUID uuid;
    protected class_3218 world;
    private double x;
    private double y;
    private double z;

    public class_1297(class_1299 type, UUID uuid, class_3218 world) {
        this.type = type;
        this.uuid = uuid;
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getUuidAsString */
    public String method_5845() {
        return uuid.toString();
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(type.method_5882());
    }

    /** getNameForScoreboard */
    public String method_5820() {
        return method_5845();
    }

    /** getType */
    public class_1299 method_5864() {
        return type;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getYaw */
    public float method_36454() {
        // Yaw, like pitch below, is always 0 in this stub, while the real entity returns its
        // stored rotation.
        return 0.0f;
    }

    /** getPitch */
    public float method_36455() {
        return 0.0f;
    }
}
