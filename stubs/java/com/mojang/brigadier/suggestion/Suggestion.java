// Replacement for Brigadier's com.mojang.brigadier.suggestion.Suggestion (one completion).
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    public String getText() { return text; }
}
