// Stand-in: plain stand-in of Minecraft's ManagementConnectionHandler: turns each notification into the JSON-RPC 2.0
// message the real server would send and prints it.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class class_11795 {
    /** sendNotification: params encoded with the method's codec. */
    public <P> void method_73609(class_6880.class_6883<class_11808<P, ?>> method, P params) {
        JsonObject message = new JsonObject();
        message.addProperty("jsonrpc", "2.0");
        message.addProperty("method", method.method_40230().orElseThrow().method_29177().toString());
        JsonArray paramsArray = new JsonArray();
        paramsArray.add(method.value().method_73687(params));
        message.add("params", paramsArray);
        System.out.println(message);
    }
}
