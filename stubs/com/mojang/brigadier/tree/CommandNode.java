// Stand-in for Brigadier's command nodes, which are their own builders here.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {
    public final String name;
    public final IntegerArgumentType type;
    public final List<CommandNode<S>> children = new ArrayList<>();
    public Command<S> command;

    public CommandNode(String name, IntegerArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode<S> then(CommandNode<S> child) {
        // Same-named children are both kept here; Brigadier merges them.
        children.add(child);
        return this;
    }

    public CommandNode<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
