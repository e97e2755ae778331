// Stand-in: plain stand-in of Minecraft's MutableText (literal text only).
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String string;

    public class_5250(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
