// Stand-in for Minecraft's Commands: the node builders.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public class Commands {
    /**
     * Gives a node, where Minecraft returns a LiteralArgumentBuilder.
     */
    public static CommandNode<CommandSourceStack> literal(String name) {
        return new CommandNode<>(name, null);
    }

    public static CommandNode<CommandSourceStack> argument(String name, IntegerArgumentType type) {
        return new CommandNode<>(name, type);
    }
}
