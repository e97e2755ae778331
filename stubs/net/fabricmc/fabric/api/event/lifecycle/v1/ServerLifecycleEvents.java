// Stand-in: plain stand-in of Fabric API's ServerLifecycleEvents (started and stopping).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Only the started and stopping events exist here; Fabric API's class also has starting and
 * stopped events.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(callbacks -> server ->
            callbacks.forEach(callback -> callback.onServerStarted(server)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(callbacks -> server ->
            callbacks.forEach(callback -> callback.onServerStopping(server)));

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
