// Stand-in: plain stand-in of Minecraft's ServerManagementHandlerImpl (holds the dedicated server).
package net.minecraft;

public class class_11997 {
    private final class_3176 field_62828;

    public class_11997(class_3176 server) {
        this.field_62828 = server;
    }
}
