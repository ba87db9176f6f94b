// Replacement for Brigadier's com.mojang.brigadier.builder.ArgumentBuilder (fluent node building).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<CommandNode<S>> arguments = new ArrayList<>();
    protected Command<S> command;
    /**
     * The requirement starts null, where Brigadier's starts as an always-true predicate; redirect
     * and fork are absent here.
     */
    protected Predicate<S> requirement;

    protected abstract T getThis();
    public abstract CommandNode<S> build();
    public T then(ArgumentBuilder<S, ?> child) { arguments.add(child.build()); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public Command<S> getCommand() { return command; }
    protected CommandNode<S> withChildren(CommandNode<S> node) { arguments.forEach(node::addChild); return node; }
}
