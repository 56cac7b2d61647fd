// Stand-in for Brigadier's dispatcher: runs and completes commands by walking the tree word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", false);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (String word : input.split(" ")) {
            node = child(node, word, arguments);
            if (node == null) throw new IllegalArgumentException("Unknown or incorrect command: " + input);
        }
        // Failures throw IllegalArgumentException here; Brigadier throws the checked
        // CommandSyntaxException.
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public List<String> getCompletions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < words.length - 1 && node != null; i++) node = child(node, words[i], arguments);
        List<String> completions = new ArrayList<>();
        SuggestionsBuilder typed = new SuggestionsBuilder(words[words.length - 1]);
        for (ArgumentBuilder<S> c : node == null ? List.<ArgumentBuilder<S>>of() : node.children) {
            if (c.suggestions != null) completions.addAll(c.suggestions.getSuggestions(new CommandContext<>(source, arguments), typed));
        }
        return completions;
    }

    /**
     * The first argument child takes any word, even ahead of a matching literal; Brigadier prefers
     * the literal.
     */
    private ArgumentBuilder<S> child(ArgumentBuilder<S> node, String word, Map<String, Object> arguments) {
        for (ArgumentBuilder<S> c : node.children) {
            if (c.argument) {
                arguments.put(c.name, word);
                return c;
            }
            if (c.name.equals(word)) return c;
        }
        return null;
    }
}
