// Stand-in for the game's bow item kind.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(String name) {
        super(name);
    }
}
