// Stand-in: plain stand-in of Minecraft's ServerCommandSource: a name, a permission level, an entity (a player or
// none) and where feedback goes (the console, or the player's chat).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final String name;
    private final int level;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, String name, int level, class_1297 entity) {
        this.server = server;
        this.name = name;
        this.level = level;
        this.entity = entity;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output(message);
    }

    /** getName */
    public String method_9214() {
        return name;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output(feedback.get());
    }

    /** getEntity */
    public class_1297 method_9228() {
        return entity;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    private void output(class_2561 message) {
        if (entity instanceof class_3222 player) {
            player.method_64398(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
