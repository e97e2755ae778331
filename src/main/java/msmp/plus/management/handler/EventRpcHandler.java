package msmp.plus.management.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import msmp.plus.config.ConfigManager;
import msmp.plus.events.EventCategory;
import msmp.plus.events.EventType;

/**
 * Handles RPC requests for event management.
 */
public class EventRpcHandler {
    
    /**
     * Lists all available events, optionally filtered by category.
     *
     * @param category Optional category filter
     * @return JSON response with event list
     */
    public static JsonObject listEvents(String category) {
        JsonObject response = new JsonObject();
        JsonArray events = new JsonArray();
        
        EventCategory filterCategory = null;
        if (category != null && !category.isEmpty()) {
            try {
                filterCategory = EventCategory.valueOf(category.toUpperCase());
            } catch (IllegalArgumentException e) {
                response.addProperty("error", "Invalid category: " + category);
                return response;
            }
        }
        
        for (EventType type : EventType.values()) {
            if (filterCategory == null || type.getCategory() == filterCategory) {
                JsonObject eventObj = new JsonObject();
                eventObj.addProperty("name", type.getEventName());
                eventObj.addProperty("category", type.getCategory().name());
                eventObj.addProperty("msmpMethod", type.getMsmpMethod());
                eventObj.addProperty("enabled", type.isEnabled());
                events.add(eventObj);
            }
        }
        
        response.add("events", events);
        response.addProperty("totalCount", events.size());
        return response;
    }
    
    /**
     * Gets the status of a specific event.
     *
     * @param eventName The event name
     * @return JSON response with event status
     */
    public static JsonObject getEventStatus(String eventName) {
        JsonObject response = new JsonObject();
        
        EventType type = findEventByName(eventName);
        if (type == null) {
            response.addProperty("error", "Event not found: " + eventName);
            return response;
        }
        
        response.addProperty("name", type.getEventName());
        response.addProperty("category", type.getCategory().name());
        response.addProperty("enabled", type.isEnabled());
        response.addProperty("msmpMethod", type.getMsmpMethod());
        return response;
    }
    
    /**
     * Enables or disables an event.
     *
     * @param eventName The event name
     * @param enabled Whether to enable or disable
     * @return JSON response with result
     */
    public static JsonObject toggleEvent(String eventName, boolean enabled) {
        JsonObject response = new JsonObject();
        
        EventType type = findEventByName(eventName);
        if (type == null) {
            response.addProperty("error", "Event not found: " + eventName);
            return response;
        }
        
        ConfigManager.setEventEnabled(eventName, enabled);
        
        response.addProperty("success", true);
        response.addProperty("event", eventName);
        response.addProperty("enabled", enabled);
        response.addProperty("message", "Event " + eventName + " " + (enabled ? "enabled" : "disabled"));
        return response;
    }
    
    /**
     * Sets a player-specific event override.
     *
     * @param playerUuid The player UUID
     * @param eventName The event name
     * @param enabled Whether to enable or disable
     * @return JSON response with result
     */
    public static JsonObject setPlayerEventOverride(String playerUuid, String eventName, boolean enabled) {
        JsonObject response = new JsonObject();
        
        EventType type = findEventByName(eventName);
        if (type == null) {
            response.addProperty("error", "Event not found: " + eventName);
            return response;
        }
        
        ConfigManager.setEventEnabledForPlayer(playerUuid, eventName, enabled);
        
        response.addProperty("success", true);
        response.addProperty("playerUuid", playerUuid);
        response.addProperty("event", eventName);
        response.addProperty("enabled", enabled);
        response.addProperty("message", "Event " + eventName + " " + (enabled ? "enabled" : "disabled") + " for player " + playerUuid);
        return response;
    }
    
    /**
     * Gets player-specific event overrides.
     *
     * @param playerUuid The player UUID
     * @return JSON response with overrides
     */
    public static JsonObject getPlayerEventOverrides(String playerUuid) {
        JsonObject response = new JsonObject();
        
        Map<String, Boolean> overrides = ConfigManager.getPlayerEventOverrides(playerUuid);
        JsonObject overridesObj = new JsonObject();
        for (Map.Entry<String, Boolean> entry : overrides.entrySet()) {
            overridesObj.addProperty(entry.getKey(), entry.getValue());
        }
        
        response.add("overrides", overridesObj);
        response.addProperty("playerUuid", playerUuid);
        response.addProperty("count", overrides.size());
        return response;
    }
    
    /**
     * Clears all event overrides for a player.
     *
     * @param playerUuid The player UUID
     * @return JSON response with result
     */
    public static JsonObject clearPlayerEventOverrides(String playerUuid) {
        JsonObject response = new JsonObject();
        
        ConfigManager.clearPlayerEventOverrides(playerUuid);
        
        response.addProperty("success", true);
        response.addProperty("playerUuid", playerUuid);
        response.addProperty("message", "Cleared all event overrides for player " + playerUuid);
        return response;
    }
    
    /**
     * Lists all event categories.
     *
     * @return JSON response with category list
     */
    public static JsonObject listCategories() {
        JsonObject response = new JsonObject();
        JsonArray categories = new JsonArray();
        
        for (EventCategory category : EventCategory.values()) {
            JsonObject categoryObj = new JsonObject();
            categoryObj.addProperty("name", category.name());
            categoryObj.addProperty("description", category.getDescription());
            
            // Count events in this category
            int eventCount = 0;
            for (EventType type : EventType.values()) {
                if (type.getCategory() == category) {
                    eventCount++;
                }
            }
            categoryObj.addProperty("eventCount", eventCount);
            
            categories.add(categoryObj);
        }
        
        response.add("categories", categories);
        response.addProperty("totalCount", categories.size());
        return response;
    }
    
    private static EventType findEventByName(String name) {
        for (EventType type : EventType.values()) {
            if (type.getEventName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
