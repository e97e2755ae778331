// Stand-in: plain stand-in of Minecraft's AdvancementDisplay.
package net.minecraft;

/**
 * Only title, description and frame; the game's display also has an icon.
 */
public class class_185 {
    private final class_2561 title;
    private final class_2561 description;
    private final class_189 frame;

    public class_185(class_2561 title, class_2561 description, class_189 frame) {
        this.title = title;
        this.description = description;
        this.frame = frame;
    }

    /** getTitle */
    public class_2561 method_811() {
        return title;
    }

    /** getDescription */
    public class_2561 method_817() {
        return description;
    }

    /** getFrame */
    public class_189 method_815() {
        return frame;
    }
}
