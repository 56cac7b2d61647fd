// Stand-in for Brigadier's suggestions builder: what is typed of the argument so far.
package com.mojang.brigadier.suggestion;

public record SuggestionsBuilder(String getRemaining) {
}
