// Stand-in: plain stand-in of Minecraft's GameRules (boolean rules only).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
    /** SEND_COMMAND_FEEDBACK */
    public static final class_4313 field_19400 = new class_4313("sendCommandFeedback");

    private final Map<class_4313, Boolean> rules = new HashMap<>(Map.of(field_19400, true));

    /** getBoolean */
    public boolean method_8355(class_4313 rule) {
        return rules.get(rule);
    }

    /** Key */
    public record class_4313(String name) {
    }
}
