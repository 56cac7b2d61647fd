// Stand-in for the game's status effect registry.
package net.minecraft.world.effect;

/**
 * Only four of the game's effects.
 */
public class MobEffects {
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19598_ = new MobEffect("haste");
    public static final MobEffect f_19621_ = new MobEffect("luck");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
}
