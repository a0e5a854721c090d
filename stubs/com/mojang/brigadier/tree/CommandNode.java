// Stand-in for brigadier's CommandNode: a literal (type null) or argument node with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    public final SuggestionProvider<S> suggestions;
    public Command<S> command;
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> child : children) {
            // Merges only when name and literal-or-argument kind both match; brigadier merges into
            // any child of the same name.
            if (child.name.equals(node.name) && (child.type == null) == (node.type == null)) {
                if (node.command != null) child.command = node.command;
                node.children.forEach(child::addChild);
                return;
            }
        }
        children.add(node);
    }

    public List<CommandNode<S>> usableChildren(S source) {
        List<CommandNode<S>> out = new ArrayList<>();
        for (CommandNode<S> c : children) if (c.type == null && c.requirement.test(source)) out.add(c);
        for (CommandNode<S> c : children) if (c.type != null && c.requirement.test(source)) out.add(c);
        return out;
    }
}
