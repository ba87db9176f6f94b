// Replacement for Brigadier's com.mojang.brigadier.StringReader (a cursor over the command line).
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    /**
     * Reads to the next space; Brigadier's stops at any character not allowed unquoted.
     */
    public String readUnquotedString() { int start = cursor; while (canRead() && peek() != ' ') skip(); return string.substring(start, cursor); }
}
