// Stand-in: plain stand-in of Minecraft's EntityType, named by its id (e.g. "zombie").
package net.minecraft;

public record class_1299(String id) {
    public static final class_1299 PLAYER = new class_1299("player");

    /** getTranslationKey */
    public String method_5882() {
        return "entity.minecraft." + id;
    }
}
