// Stand-in: small working replacement of Mojang's Brigadier (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the command tree and runs command lines against it. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Builds the literal and adds it to the root, merging into a same-named one; returns the node kept. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /**
     * Parses the line word by word (literals before arguments, backtracking on failure)
     * and runs the command of the node where the input ends; returns its result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Walk<S> walk = walk(root, new StringReader(input), new LinkedHashMap<>(), source);
        if (walk.error != null) {
            throw walk.error;
        }
        return walk.node.getCommand().run(new CommandContext<>(source, walk.arguments));
    }

    /** Result of one walk: a node with a command and the arguments, or the failure furthest in. */
    private static final class Walk<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;
        final int cursor;
        final CommandSyntaxException error;

        private Walk(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
            this.node = node;
            this.arguments = arguments;
            this.cursor = cursor;
            this.error = error;
        }

        static <S> Walk<S> found(CommandNode<S> node, Map<String, Object> arguments) {
            return new Walk<>(node, arguments, -1, null);
        }

        static <S> Walk<S> failed(int cursor, String message) {
            return failed(cursor, new CommandSyntaxException(message));
        }

        static <S> Walk<S> failed(int cursor, CommandSyntaxException error) {
            return new Walk<>(null, null, cursor, error);
        }

        /** The more useful of two failures: the one that got further (the first on a tie). */
        static <S> Walk<S> better(Walk<S> best, Walk<S> other) {
            return best == null || other.cursor > best.cursor ? other : best;
        }
    }

    /** Walks from {@code node}, whose own token ends at the reader's cursor. */
    private Walk<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                return Walk.found(node, arguments);
            }
            return Walk.failed(reader.getCursor(), UNKNOWN_COMMAND);
        }
        String unmatched = node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT;
        if (node != root) {
            reader.skip(); // the single space after the previous token
            if (!reader.canRead()) {
                return Walk.failed(reader.getCursor(), unmatched);
            }
        }
        int start = reader.getCursor();
        Walk<S> best = null;

        // Literals first: the next word must equal the name and be followed by a space or the end.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) || !child.canUse(source)) {
                continue;
            }
            String name = child.getName();
            int end = start + name.length();
            if (!reader.getString().startsWith(name, start)
                || (end < reader.getTotalLength() && reader.getString().charAt(end) != ' ')) {
                continue;
            }
            reader.setCursor(end);
            Walk<S> result = walk(child, reader, arguments, source);
            if (result.error == null) {
                return result;
            }
            best = Walk.better(best, result);
        }

        // Then arguments, in the order they were added.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) {
                continue;
            }
            ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
            reader.setCursor(start);
            Object value;
            try {
                value = argument.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                best = Walk.better(best, Walk.failed(start, e));
                continue;
            } catch (RuntimeException e) {
                best = Walk.better(best, Walk.failed(start, "Invalid argument '" + argument.getName()
                    + "': " + e.getMessage()));
                continue;
            }
            if (reader.getCursor() == start) {
                best = Walk.better(best, Walk.failed(start, "Expected a value for argument '"
                    + argument.getName() + "' at position " + start));
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                best = Walk.better(best, Walk.failed(reader.getCursor(),
                    "Expected whitespace to end one argument, but found trailing data at position "
                        + reader.getCursor() + ": " + reader.getRemaining()));
                continue;
            }
            Map<String, Object> withValue = new LinkedHashMap<>(arguments);
            withValue.put(argument.getName(), value);
            Walk<S> result = walk(child, reader, withValue, source);
            if (result.error == null) {
                return result;
            }
            best = Walk.better(best, result);
        }

        return best != null ? best : Walk.failed(start, unmatched);
    }
}
