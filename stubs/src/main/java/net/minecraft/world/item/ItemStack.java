// Stand-in for the game's item stack; EMPTY fills an empty slot.
package net.minecraft.world.item;

public record ItemStack(Item m_41720_, int count) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public ItemStack(Item item) {
        this(item, 1);
    }

    @Override
    public String toString() {
        return count + " " + m_41720_;
    }
}
