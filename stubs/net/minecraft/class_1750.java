// Stand-in: plain stand-in of Minecraft's ItemPlacementContext (with the ItemUsageContext getters it inherits).
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_1937 world;
    private final class_2338 pos;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_1937 world, class_2338 pos) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.world = world;
        this.pos = pos;
    }

    /** getPlayer */
    public class_1657 method_8036() {
        return player;
    }

    /** getBlockPos */
    public class_2338 method_8037() {
        // Returned unchanged; the game uses the adjacent block unless the clicked one is
        // replaceable.
        return pos;
    }

    /** getStack */
    public class_1799 method_8041() {
        return stack;
    }

    /** getWorld */
    public class_1937 method_8045() {
        return world;
    }

    /** getHand */
    public class_1268 method_20287() {
        return hand;
    }
}
