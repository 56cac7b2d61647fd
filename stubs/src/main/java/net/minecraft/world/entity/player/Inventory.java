// Stand-in for the game's player inventory: 36 slots, the first nine the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Unlike the game's inventory, there are no armor or offhand slots.
     */
    public final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        m_6211_();
    }

    public void m_6211_() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
