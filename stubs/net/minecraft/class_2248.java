// Stand-in: plain stand-in of Minecraft's Block.
package net.minecraft;

public record class_2248(String id) {
    /** onBroken */
    public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {
    }
}
