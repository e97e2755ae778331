// Stand-in: small working replacement of Mojang's Brigadier (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A string argument: one word, a word or quoted string, or the rest of the line. */
public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, STRING, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    /** One unquoted word (letters, digits, {@code _ - . +}). */
    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    /** An unquoted word, or a double-quoted string with {@code \"} and {@code \\} escapes. */
    public static StringArgumentType string() {
        return new StringArgumentType(Kind.STRING);
    }

    /** Everything left on the line, spaces included. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        switch (kind) {
            case WORD:
                return reader.readUnquotedString();
            case STRING:
                return reader.readString();
            default:
                String rest = reader.getRemaining();
                reader.setCursor(reader.getTotalLength());
                return rest;
        }
    }

    /**
     * Names the kind, as in "string(greedy)", where Brigadier always gives "string()".
     */
    @Override
    public String toString() {
        return "string(" + kind.name().toLowerCase() + ")";
    }
}
