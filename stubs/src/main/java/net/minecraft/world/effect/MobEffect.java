// Stand-in for the game's status effect kind.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
