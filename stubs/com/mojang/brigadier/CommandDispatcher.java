// Stand-in for brigadier's CommandDispatcher: a command tree that parses and runs input and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public List<String> usableCommands(S source) {
        return root.usableChildren(source).stream().map(n -> n.name).toList();
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = parse(root, reader, source, args);
        return node.command.run(new CommandContext<>(source, args));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node != root && node.command != null) return node;
            throw reader.error(node == root ? "Unknown command" : "Unknown or incomplete command");
        }
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        // Children are tried in registration order, and the first whose remaining input parses
        // wins. Brigadier instead reads the next word and, when it names a literal child, tries
        // only that literal; otherwise it tries only the argument children.
        for (CommandNode<S> child : node.usableChildren(source)) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(args);
            try {
                if (child.type == null) {
                    if (!reader.readWhile(c -> c != ' ').equals(child.name)) continue;
                } else {
                    parsed.put(child.name, child.type.parse(reader));
                }
                if (reader.canRead()) {
                    if (reader.peek() != ' ')
                        throw reader.error("Expected whitespace to end one argument, but found trailing data");
                    reader.skip();
                }
                CommandNode<S> end = parse(child, reader, source, parsed);
                args.putAll(parsed);
                return end;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        if (best != null) throw best;
        reader.setCursor(start);
        throw reader.error(node == root ? "Unknown command" : "Incorrect argument for command");
    }

    /**
     * Brigadier completes from parse results and returns Suggestions with text ranges. This stub
     * returns only the suggestion texts, sorted case-insensitively with duplicates merged.
     */
    public List<String> complete(String input, S source) {
        TreeSet<String> out = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        suggest(root, new StringReader(input), source, new HashMap<>(), out);
        return new ArrayList<>(out);
    }

    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, TreeSet<String> out) {
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        for (CommandNode<S> child : node.usableChildren(source)) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(args);
            boolean ok;
            try {
                if (child.type == null) ok = reader.readWhile(c -> c != ' ').equals(child.name);
                else { parsed.put(child.name, child.type.parse(reader)); ok = true; }
            } catch (CommandSyntaxException e) {
                ok = false;
            }
            if (ok && reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                suggest(child, reader, source, parsed, out);
                continue;
            }
            if (ok ? reader.canRead() : rest.contains(" ")) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(rest);
            CommandContext<S> context = new CommandContext<>(source, parsed);
            try {
                if (child.type == null) {
                    if (child.name.startsWith(rest.toLowerCase())) builder.suggest(child.name);
                    out.addAll(builder.buildFuture().join().texts());
                } else if (child.suggestions != null) {
                    out.addAll(child.suggestions.getSuggestions(context, builder).join().texts());
                } else {
                    out.addAll(child.type.listSuggestions(context, builder).join().texts());
                }
            } catch (CommandSyntaxException | RuntimeException ignored) {
            }
        }
    }
}
