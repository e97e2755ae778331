// Stand-in: plain stand-in of Minecraft's RpcSchemaEntry (a named, registered schema).
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public record class_11822(String reference, class_11821 schema) {
    /** ref: a schema that is a $ref to this entry */
    public class_11821 method_73727() {
        return new class_11821(Optional.of(reference), Optional.empty(), Map.of());
    }
}
