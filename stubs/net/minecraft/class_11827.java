// Stand-in: plain stand-in of Minecraft's ManagementHandlerDispatcher, the first argument of every RPC handler
// (MSMPlus's handlers do not use it).
package net.minecraft;

public class class_11827 {
}
