// Stand-in: plain stand-in of Minecraft's Registry: ids to values, a duplicate id refused.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final String name;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public class_2378(String name) {
        this.name = name;
    }

    /** register: registers the value under the id and returns it; a duplicate id throws. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration in " + registry.name + ": " + id);
        }
        registry.entries.put(id, new class_6880.class_6883<>(new class_5321<>(id), value));
        return value;
    }

    /** getEntry */
    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
