// Replacement for Brigadier's com.mojang.brigadier.suggestion.Suggestions (completions for one input).
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> list) {
    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
