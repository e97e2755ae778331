// Stand-in: plain stand-in of Minecraft's Text.
package net.minecraft;

public interface class_2561 {
    String getString();

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }
}
