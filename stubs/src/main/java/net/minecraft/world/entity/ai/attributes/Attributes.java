// Stand-in for the game's attribute registry, with the player's default values.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("max health", 20);
    public static final Attribute f_22279_ = new Attribute("movement speed", 0.1);
    public static final Attribute f_22281_ = new Attribute("attack damage", 1);
    public static final Attribute f_22284_ = new Attribute("armor", 0);
}
