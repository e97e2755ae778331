// Stand-in: plain stand-in of Minecraft's BlockItem: placing its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(class_2248 block) {
        super("block.minecraft." + block.id());
    }

    /** place: puts the block into the context's world and takes one from the stack; fails where a placed block stands. */
    public class_1269 method_7712(class_1750 context) {
        class_1937 world = context.method_8045();
        if (world == null || !world.placeBlock(context.method_8037())) {
            return class_1269.FAIL;
        }
        context.method_8041().method_7934(1);
        return class_1269.SUCCESS;
    }
}
