// Stand-in: plain stand-in of Fabric Loader's ModInitializer (Fabric is not served here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
