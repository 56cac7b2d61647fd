// Stand-in for the game's chat formatting codes (Minecraft 1.20.1); the console shows plain text.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Holds only six of the game's formatting codes.
     */
    GOLD, BOLD, YELLOW, RED, GRAY, GREEN
}
