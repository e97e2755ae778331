// Stand-in: plain stand-in of Minecraft's ChatMessageC2SPacket (the chat text only).
package net.minecraft;

public record class_2797(String comp_945) {
}
