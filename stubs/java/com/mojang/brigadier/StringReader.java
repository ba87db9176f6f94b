// Replacement for Brigadier's com.mojang.brigadier.StringReader (a cursor over the command line).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    public String readUnquotedString() { int start = cursor; while (canRead() && peek() != ' ') skip(); return string.substring(start, cursor); }
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip(); StringBuilder sb = new StringBuilder();
        while (canRead()) { char c = peek(); skip(); if (c == '"') return sb.toString(); sb.append(c); }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
    public int readInt() throws CommandSyntaxException {
        String s = readUnquotedString();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid integer '" + s + "'"); }
    }
}
