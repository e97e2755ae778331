/*
 * Abstract base for parameterised command templates. A subclass passes its name, description and
 * declared parameters to the constructor. Given a map of parameter values, it adds its nodes to a
 * Brigadier literal builder over class_2168 sources and builds a
 * DynamicCommandRegistry.CommandExecutor. validateParameters checks such a map against the
 * declared parameters, and the protected getters let subclasses read typed values with a fallback.
 */
package msmp.plus.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2168;

/**
 * Base class for dynamic command templates.
 * A template declares its parameters, configures the command node and creates the executor.
 */
public abstract class CommandTemplate {
    private final String name;
    private final String description;
    /**
     * Kept as the very list the constructor received and returned as is by getParameters;
     * validateParameters searches it by name.
     */
    private final List<CommandParameter> parameters;

    protected CommandTemplate(String name, String description, List<CommandParameter> parameters) {
        this.name = name;
        this.description = description;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public abstract void configureCommand(LiteralArgumentBuilder<class_2168> builder, Map<String, Object> parameters);

    public abstract DynamicCommandRegistry.CommandExecutor createExecutor(Map<String, Object> parameters);

    /**
     * Each given parameter must be declared by the template and of the declared type.
     * Parameters left out fall back to their defaults.
     */
    public DynamicCommandRegistry.ValidationResult validateParameters(Map<String, Object> values) {
        // Only keys present in the map are checked, so an empty map is valid; the first failing
        // entry, in the map's iteration order, decides the message.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Linear search by name; if two declared parameters share a name, the first one
            // declared wins.
            CommandParameter parameter = parameters.stream()
                .filter(p -> p.getName().equals(entry.getKey()))
                .findFirst()
                .orElse(null);
            if (parameter == null) {
                return DynamicCommandRegistry.ValidationResult.invalid("Unknown parameter: " + entry.getKey());
            }
            // Only "string" and "boolean" are enforced; any other declared type accepts every
            // value, null included, while null fails for string or boolean because instanceof is
            // false for null. Example: {"enabled": "yes"} against a boolean parameter gives
            // "Parameter 'enabled' must be of type boolean".
            boolean typeMatches = switch (parameter.getType()) {
                case "string" -> entry.getValue() instanceof String;
                case "boolean" -> entry.getValue() instanceof Boolean;
                default -> true;
            };
            if (!typeMatches) {
                return DynamicCommandRegistry.ValidationResult.invalid(
                    "Parameter '" + entry.getKey() + "' must be of type " + parameter.getType());
            }
        }
        return DynamicCommandRegistry.ValidationResult.valid();
    }

    protected String getStringParameter(Map<String, Object> parameters, String key, String defaultValue) {
        // A missing key, a null value or a value of another type, such as Boolean.TRUE here, all
        // give defaultValue.
        return parameters.get(key) instanceof String value ? value : defaultValue;
    }

    protected boolean getBooleanParameter(Map<String, Object> parameters, String key, boolean defaultValue) {
        return parameters.get(key) instanceof Boolean value ? value : defaultValue;
    }

    /**
     * A parameter a template declares.
     */
    public static class CommandParameter {
        private final String name;
        private final String type;
        private final boolean required;
        private final Object defaultValue;
        private final String description;

        public CommandParameter(String name, String type, boolean required, Object defaultValue, String description) {
            this.name = name;
            this.type = type;
            this.required = required;
            this.defaultValue = defaultValue;
            this.description = description;
        }

        public String getName() { return name; }
        public String getType() { return type; }
        public boolean isRequired() { return required; }
        public String getDescription() { return description; }
    }
}
