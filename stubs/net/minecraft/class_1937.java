// Stand-in: plain stand-in of Minecraft's World: its dimension key and weather.
package net.minecraft;

public class class_1937 implements class_1936 {
    private final class_5321<class_1937> registryKey;
    private boolean raining;
    private boolean thundering;

    public class_1937(class_2960 dimension) {
        this.registryKey = new class_5321<>(dimension);
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** isRaining */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering */
    public boolean method_8546() {
        return thundering;
    }
}
