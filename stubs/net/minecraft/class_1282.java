// Stand-in: plain stand-in of Minecraft's DamageSource.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    /** getAttacker */
    public class_1297 method_5529() {
        return attacker;
    }

    /** getName: the damage type's message id */
    public String method_5525() {
        return name;
    }

    /** getDeathMessage */
    public class_2561 method_5506(class_1309 killed) {
        String victim = killed.method_5477().getString();
        // This builds literal English and ignores the damage type; the game uses translatable
        // death.attack keys.
        return class_2561.method_43470(attacker == null ? victim + " died" : victim + " was slain by " + attacker.method_5477().getString());
    }
}
