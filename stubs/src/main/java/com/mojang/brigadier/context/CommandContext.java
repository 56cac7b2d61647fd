// Stand-in for Brigadier's command context: the source and the parsed arguments.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <T> T getArgument(String name, Class<T> type) {
        // A missing argument gives null here; Brigadier throws IllegalArgumentException.
        return type.cast(arguments.get(name));
    }
}
