// Stand-in: plain stand-in of Minecraft's ItemStack.
package net.minecraft;

public class class_1799 {
    private static final class_1792 AIR = new class_1792("block.minecraft.air");

    private final class_1792 item;
    private int count = 1;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** getItem: an empty stack's item is air */
    public class_1792 method_7909() {
        return count > 0 ? item : AIR;
    }

    /** decrement */
    public void method_7934(int amount) {
        count -= amount;
    }
}
