// Stand-in: plain stand-in of Minecraft's ActionResult.
package net.minecraft;

public enum class_1269 {
    SUCCESS, FAIL;

    /** isAccepted */
    public boolean method_23665() {
        return this == SUCCESS;
    }
}
