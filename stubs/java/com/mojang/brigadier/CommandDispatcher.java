// Replacement for Brigadier's com.mojang.brigadier.CommandDispatcher (registers node trees, parses and runs command lines).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    private record Parse<S>(CommandNode<S> node, Map<String, Object> args) {}

    public CommandNode<S> getRoot() { return root; }
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) { CommandNode<S> node = command.build(); root.addChild(node); return root.getChild(node.getName()); }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.startsWith("/") ? input.substring(1) : input;
        Parse<S> p = parse(new StringReader(line), root, source, new HashMap<>(), true);
        if (p == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return p.node.getCommand().run(new CommandContext<>(source, line, p.args));
    }

    private Parse<S> parse(StringReader reader, CommandNode<S> node, S source, Map<String, Object> args, boolean needCommand) {
        if (!reader.canRead()) return !needCommand || node.getCommand() != null ? new Parse<>(node, args) : null;
        if (node != root) { if (reader.peek() != ' ') return null; reader.skip(); }
        int start = reader.getCursor();
        // Children are tried in registration order with backtracking, and the first branch that
        // parses to the end wins; Brigadier instead considers only a matching literal when one
        // exists.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> next = new HashMap<>(args);
            try {
                if (child.isLiteral()) { if (!reader.readUnquotedString().equals(child.getName())) continue; }
                else next.put(child.getName(), child.getType().parse(reader));
            } catch (CommandSyntaxException e) { continue; }
            if (reader.canRead() && reader.peek() != ' ') continue;
            Parse<S> p = parse(reader, child, source, next, needCommand);
            if (p != null) return p;
        }
        return null;
    }

    /**
     * Takes the raw line, where Brigadier's takes parse results, and completes only the word after
     * the last space, from the node the earlier words reach.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        String line = input.startsWith("/") ? input.substring(1) : input;
        int cut = line.lastIndexOf(' ');
        List<Suggestion> out = new ArrayList<>();
        Parse<S> p = cut < 0 ? new Parse<>(root, Map.of()) : parse(new StringReader(line.substring(0, cut)), root, source, new HashMap<>(), false);
        if (p != null) {
            SuggestionsBuilder builder = new SuggestionsBuilder(line, cut + 1);
            for (CommandNode<S> child : p.node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.isLiteral()) builder.suggest(child.getName());
                else if (child.getCustomSuggestions() != null) {
                    try { out.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, line, p.args), new SuggestionsBuilder(line, cut + 1)).join().getList()); }
                    catch (CommandSyntaxException ignored) { }
                }
            }
            out.addAll(0, builder.build().getList());
        }
        return CompletableFuture.completedFuture(new Suggestions(out));
    }
}
