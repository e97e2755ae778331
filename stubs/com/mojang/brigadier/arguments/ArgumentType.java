// Stand-in: small working replacement of Mojang's Brigadier (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one argument value from the reader, leaving the cursor just after it. */
public interface ArgumentType<T> {
    /**
     * Only parse is declared here, unlike Brigadier's interface, which also has default
     * listSuggestions and getExamples.
     */
    T parse(StringReader reader) throws CommandSyntaxException;
}
