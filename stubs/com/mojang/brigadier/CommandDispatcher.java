// Stand-in for Brigadier's CommandDispatcher: walks the words of a line through literal and integer nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(CommandNode<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split("\\s+")) {
            // Takes the first child in registration order, and an integer child accepts any word
            // before parsing it; Brigadier prefers a matching literal over arguments.
            node = node.children.stream()
                    .filter(child -> child.type != null || child.name.equals(word))
                    .findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("Unknown command or argument: " + word));
            if (node.type != null) {
                arguments.put(node.name, IntegerArgumentType.parse(word));
            }
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
