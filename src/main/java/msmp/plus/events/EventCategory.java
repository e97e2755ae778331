/*
 * Defines a fixed set of fifteen event categories, each pairing a display label with a one-line
 * description given at its declaration and read back through two getters.
 */
package msmp.plus.events;

public enum EventCategory {
    SERVER("Server Events", "Server lifecycle and operations"),
    PLAYER("Player Events", "Player actions and state changes"),
    BLOCK("Block Events", "Block breaking and placing"),
    ENTITY("Entity Events", "Entity interactions and changes"),
    WORLD("World Events", "World state and environmental changes"),
    INTERACTION("Interaction Events", "Player interactions with the world"),
    FISHING("Fishing Events", "Fishing-related activities"),
    ITEM("Item Events", "Item usage and manipulation"),
    INVENTORY("Inventory Events", "Inventory and container interactions"),
    FURNACE("Furnace Events", "Furnace operations"),
    EXPERIENCE("Experience Events", "XP and level changes"),
    PVP("PvP Events", "Player vs player combat"),
    COMMAND("Command Events", "Command execution"),
    PORTAL("Portal Events", "Portal creation and usage"),
    ADVANCED("Advanced Events", "Specialized and advanced events");

    /**
     * Text for display, such as "PvP Events" for PVP, which can differ from the constant's name().
     */
    private final String displayName;
    private final String description;

    /**
     * Enum constructors are implicitly private, so both strings are set once per constant when the
     * enum initialises.
     */
    EventCategory(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the summary text given as the second argument in each constant's declaration.
     */
    public String getDescription() {
        return description;
    }
}
