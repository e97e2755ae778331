// Stand-in: plain stand-in of Minecraft's Item.
package net.minecraft;

public class class_1792 {
    private final String translationKey;

    public class_1792(String translationKey) {
        this.translationKey = translationKey;
    }

    /** getTranslationKey */
    public String method_7876() {
        return translationKey;
    }
}
