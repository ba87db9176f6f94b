// Replacement for Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder (collects completions for the word being typed).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; }
    public String getInput() { return input; }
    public String getRemaining() { return input.substring(start); }
    /**
     * Keeps texts that start with the typed remainder, an exact match too; Brigadier's keeps every
     * text except an exact match.
     */
    public SuggestionsBuilder suggest(String text) { if (text.startsWith(getRemaining())) result.add(new Suggestion(start, text)); return this; }
    public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }
    public Suggestions build() { return new Suggestions(List.copyOf(result)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
