// Stand-in: plain stand-in of Minecraft's LivingEntity: health, damage and death.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    private float health = method_6063();

    public class_1309(class_1299 type, UUID uuid, class_3218 world) {
        super(type, uuid, world);
    }

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** getMaxHealth */
    public float method_6063() {
        return 20.0f;
    }

    /** damage: takes the amount off the health; at none left the entity dies. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        health = Math.max(0.0f, health - amount);
        if (health <= 0.0f) {
            method_6078(source);
        }
        return true;
    }

    /** onDeath */
    public void method_6078(class_1282 source) {
        health = 0.0f;
    }
}
