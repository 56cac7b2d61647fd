// Stand-in for Brigadier's string argument; an argument node reads one word.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }
}
