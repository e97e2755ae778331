// Stand-in: plain stand-in of Minecraft's MinecraftServer (a whole host program, not rebuilt); only what MSMPlus
// calls and the stand-in server drives.
package net.minecraft.server;

import java.util.List;

import net.minecraft.class_1928;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public abstract class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_1928 gameRules = new class_1928();
    private final List<class_3218> worlds = List.of(new class_3218(class_2960.method_60655("minecraft", "overworld")));

    /** setupServer: prepares the server; true when it may start. */
    public abstract boolean method_3823();

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3218 getOverworld() {
        return worlds.get(0);
    }

    public int method_3788() {
        return playerManager.method_14571().size();
    }

    public int method_3802() {
        return 20;
    }

    public String method_3827() {
        return "1.21.10";
    }

    /** Average milliseconds per tick; the stand-in runs no tick loop, so none has taken any time. */
    public float method_54832() {
        return 0.0f;
    }
}
