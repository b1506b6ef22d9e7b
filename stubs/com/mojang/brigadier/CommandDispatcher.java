// Stand-in for Brigadier (not served by a registry): the command tree, and the parser that runs a
// typed command against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Words are split on single spaces. A node whose requirement fails is hidden, as if it did not
     * exist. Nothing runs unless the whole input parses to a node with a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int cursor = 0;
        String[] words = input.split(" ", -1);
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            // The first usable child that accepts the word wins; Brigadier weighs every child's
            // parse.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.isLiteral()) {
                    if (child.getName().equals(word)) {
                        next = child;
                        break;
                    }
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        argumentError = e;
                    }
                }
            }
            if (next == null) {
                if (argumentError != null) {
                    // The cursor lands after the word; Brigadier puts a bad integer's cursor
                    // before it.
                    throw new CommandSyntaxException(argumentError.getRawMessage(), input, cursor + word.length());
                }
                throw new CommandSyntaxException(UNKNOWN, input, cursor + word.length());
            }
            node = next;
            cursor += word.length() + 1;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
