// Stand-in: plain stand-in of Minecraft's BlockState.
package net.minecraft;

public record class_2680(class_2248 block) {
}
