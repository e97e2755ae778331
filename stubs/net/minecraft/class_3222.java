// Stand-in: plain stand-in of Minecraft's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);
    public final class_3225 interactionManager = new class_3225(this);
    public final class_2985 advancementTracker = new class_2985(this);

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return world;
    }

    /** sendMessage: a system message in this player's chat */
    public void method_64398(class_2561 message) {
        System.out.println("[to " + method_7334().name() + "] " + message.getString());
    }

    /** playerTick */
    public void method_14226() {
    }

    /** onDisconnect */
    public void method_14231() {
    }

    /** onDeath: the death message goes to the server log. */
    @Override
    public void method_6078(class_1282 source) {
        System.out.println(source.method_5506(this).getString());
    }
}
