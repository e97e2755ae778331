// Stand-in: plain stand-in of Minecraft's PlayerAdvancementTracker: a player's progress on each advancement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private class_3222 field_13391;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_3222 owner) {
        this.field_13391 = owner;
    }

    /** getProgress */
    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167(advancement.comp_1920().criteria()));
    }

    /** grantCriterion: true when the criterion is the advancement's and was not obtained before. */
    public boolean method_12878(class_8779 advancement, String criterionName) {
        return method_12882(advancement).obtain(criterionName);
    }
}
