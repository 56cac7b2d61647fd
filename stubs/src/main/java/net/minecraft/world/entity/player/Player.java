// Stand-in for the game's player: attributes, health, effects, food, inventory and the messages shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final String name;
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> hotbar = new ArrayList<>();
    private final Level level;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory();
    private float health;

    public Player(String name, Level level) {
        this.name = name;
        this.level = level;
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_)) {
            attributes.put(a, new AttributeInstance(a.defaultValue()));
        }
        health = m_21233_();
    }

    public Level m_9236_() {
        return level;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        // Caps only at the maximum; the game also clamps at zero.
        health = Math.min(value, m_21233_());
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).getValue();
    }

    public void m_7292_(MobEffectInstance effect) {
        // Replaces any same-kind effect outright, where the game combines them.
        effects.put(effect.effect(), effect);
    }

    public void m_21195_(MobEffect effect) {
        effects.remove(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    // The main hand holds hotbar slot 0, the selected one.
    public ItemStack m_21205_() {
        return inventory.items[0];
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /**
     * Fills only the first empty slot, never merging into matching stacks as the game does.
     */
    public boolean m_36356_(ItemStack stack) {
        for (int i = 0; i < inventory.items.length; i++) {
            if (inventory.items[i] == ItemStack.EMPTY) {
                inventory.items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public void m_213846_(Component message) {
        chat.add(message);
    }

    public void m_5661_(Component message, boolean aboveHotbar) {
        (aboveHotbar ? hotbar : chat).add(message);
    }
}
