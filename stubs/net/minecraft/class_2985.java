// Stand-in: plain stand-in of Minecraft's PlayerAdvancementTracker: which criteria a player has obtained.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_2985 {
    private class_3222 field_13391;
    private final Set<String> obtained = new HashSet<>();

    public class_2985(class_3222 owner) {
        this.field_13391 = owner;
    }

    /** grantCriterion: true when the criterion was not obtained before. */
    public boolean method_12878(class_8779 advancement, String criterionName) {
        return obtained.add(advancement.comp_1919() + "/" + criterionName);
    }
}
