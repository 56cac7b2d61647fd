// Stand-in for Brigadier's literal and argument builders; one class is both builder and tree node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S> {
    public final String name;
    public final boolean argument;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public SuggestionProvider<S> suggestions;
    public Command<S> command;

    public ArgumentBuilder(String name, boolean argument) {
        this.name = name;
        this.argument = argument;
    }

    /**
     * Always appends; Brigadier merges a child into an existing one of the same name.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        suggestions = provider;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
