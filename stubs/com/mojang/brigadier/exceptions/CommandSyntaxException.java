// Stand-in: small working replacement of Mojang's Brigadier (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.brigadier.exceptions;

/** A command line could not be parsed or run; the message is meant for the user. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Brigadier takes an exception type and a Message here, not a String.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
