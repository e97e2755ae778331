// Stand-in: plain stand-in of Minecraft's BlockItem: placing its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(class_2248 block) {
        super("block.minecraft." + block.id());
    }

    /** place: puts the block into the context's world; fails where a placed block stands. */
    public class_1269 method_7712(class_1750 context) {
        class_1937 world = context.method_8045();
        return world != null && world.placeBlock(context.method_8037()) ? class_1269.SUCCESS : class_1269.FAIL;
    }
}
