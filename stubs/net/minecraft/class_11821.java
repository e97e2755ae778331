// Stand-in: plain stand-in of Minecraft's RpcSchema (a JSON schema of an RPC method's params), with the named
// entries that discovery lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class class_11821 {
    private static final List<class_11822> field_62346 = new ArrayList<>();

    private final Optional<String> reference;
    private final Optional<String> type;
    private final Map<String, class_11821> properties;

    class_11821(Optional<String> reference, Optional<String> type, Map<String, class_11821> properties) {
        this.reference = reference;
        this.type = type;
        this.properties = properties;
    }

    /** ofObject */
    public static class_11821 method_73723() {
        return method_73724("object");
    }

    /** ofLiteral: a schema of that type */
    public static class_11821 method_73724(String type) {
        return new class_11821(Optional.empty(), Optional.of(type), Map.of());
    }

    /** withProperty */
    public class_11821 method_73718(String name, class_11821 schema) {
        Map<String, class_11821> withProperty = new LinkedHashMap<>(properties);
        withProperty.put(name, schema);
        return new class_11821(reference, type, withProperty);
    }

    /** registerEntry: names the schema and adds it to the registered schemas. */
    private static class_11822 method_73719(String name, class_11821 schema) {
        class_11822 entry = new class_11822("#/components/schemas/" + name, schema);
        field_62346.add(entry);
        return entry;
    }

    /** getRegisteredSchemas */
    public static List<class_11822> method_73713() {
        return List.copyOf(field_62346);
    }

    @Override
    public String toString() {
        return reference.map(ref -> "{$ref: " + ref + "}").orElse("{type: " + type.orElse("?") + ", properties: " + properties + "}");
    }
}
