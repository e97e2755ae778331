// Stand-in: plain stand-in of Minecraft's ServerWorld.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final class_3215 chunkManager = new class_3215(this);

    public class_3218(class_2960 dimension) {
        super(dimension);
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        return players;
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** tick */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
    }
}
