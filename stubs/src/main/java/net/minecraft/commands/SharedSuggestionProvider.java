// Stand-in for the game's suggestion helper: the candidates that start with what is typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.List;

public class SharedSuggestionProvider {
    public static List<String> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        // Matches case-sensitively here; the game lowercases what is typed first.
        return Arrays.stream(candidates).filter(c -> c.startsWith(builder.getRemaining())).toList();
    }
}
