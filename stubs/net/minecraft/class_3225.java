// Stand-in: plain stand-in of Minecraft's ServerPlayerInteractionManager: breaking a block.
package net.minecraft;

public class class_3225 {
    public class_3222 field_14008;

    public class_3225(class_3222 player) {
        this.field_14008 = player;
    }

    /** tryBreakBlock: the stand-in world is stone wherever a player breaks. */
    public boolean method_14266(class_2338 pos) {
        class_2680 state = new class_2680(new class_2248("stone"));
        field_14008.method_51469().removeBlock(pos);
        state.block().method_9585(field_14008.method_51469(), pos, state);
        return true;
    }
}
