// Stand-in: plain stand-in of Minecraft's Registries (only the RPC method registries).
package net.minecraft;

public class class_7923 {
    /** INCOMING_RPC_METHOD */
    public static final class_2378<class_11796<?, ?>> field_62490 = new class_2378<>("incoming_rpc_method");
    /** OUTGOING_RPC_METHOD */
    public static final class_2378<class_11808<?, ?>> field_62491 = new class_2378<>("outgoing_rpc_method");
}
