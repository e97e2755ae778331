// Stand-in: plain stand-in of Minecraft's ServerPlayNetworkHandler.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** onChatMessage: the server logs the chat line. */
    public void method_12048(class_2797 packet) {
        System.out.println("<" + field_14140.method_7334().name() + "> " + packet.comp_945());
    }
}
