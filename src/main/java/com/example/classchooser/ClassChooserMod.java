/*
 * Lets each player pick one permanent class from a clickable chat menu, stores the choice in the
 * player's persistent NBT, and applies that class's effects from Forge event handlers. On a join
 * with no stored class, the player is flagged as choosing, locked in place by a movement modifier
 * and an effect, and sent the menu. Clicking an option runs /chooseclass, which stores the class,
 * lifts the lock, applies attributes and hands out a starting kit. While the choosing flag is set,
 * the interact, damage and tick handlers skip all class logic, and the tick handler keeps
 * refreshing the lock effect. The three tags are the shared state: onPlayerClone copies them to
 * the new entity, and a join with a stored class reapplies the attributes.
 */
package com.example.classchooser;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Entry point under the mod id MODID.
 */
@Mod(ClassChooserMod.MODID)
public class ClassChooserMod {
    public static final String MODID = "classchooser";

    /**
     * Persistent-data keys for the chosen class id (one of the five command ids), the kit-given
     * flag, and the flag for the locked choosing state.
     */
    private static final String CLASS_TAG = "ClassMod_PlayerClass";
    private static final String ITEMS_GIVEN_TAG = "ClassMod_ItemsGiven";
    private static final String CHOOSING_TAG = "ClassMod_Choosing";

    // UUIDs для модификаторов
    private static final UUID HEAVY_MOVEMENT_UUID = UUID.fromString("ad8e7254-2060-4540-a4b7-0e3b1a1d2c3c");
    /**
     * Each modifier has a fixed UUID, so removeModifier can find and remove exactly that modifier
     * later, including after a rejoin.
     */
    private static final UUID HEAVY_DAMAGE_UUID = UUID.fromString("d45a1d3a-bb23-4282-95e1-9f9f1c48fb29");
    private static final UUID THIEF_SPEED_UUID = UUID.fromString("a57f78e0-c1a0-4e7a-9a3e-e1d5f2c6b8d9");
    private static final UUID THIEF_DAMAGE_UUID = UUID.fromString("ae5f36b9-e21a-4f63-b9a8-846e112cf7b3");
    private static final UUID WORKER_MOVEMENT_UUID = UUID.fromString("3075bf81-61bf-4503-93a8-54c96bb1255c");
    private static final UUID ARCHER_DAMAGE_UUID = UUID.fromString("2c4a684f-7a2e-42f6-8d5c-0b65169183a4");
    private static final UUID LOCK_MOVEMENT_UUID = UUID.fromString("aae9bb7f-b71a-4c30-8d6b-000d3a0a1399");
    private static final UUID WARRIOR_DAMAGE_UUID = UUID.fromString("6f1c2b7e-3d4a-4e59-8b21-9c0d7a5e4f12");

    public ClassChooserMod() {
        // Registering the instance subscribes every @SubscribeEvent method here, including
        // registerCommands.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // The cloned entity has its own persistent data, so each tag present on the old one is
        // copied across. Without this, a player could be treated as classless on the next join and
        // shown the menu again.
        CompoundTag original = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();

        if (original.m_128441_(CLASS_TAG)) {
            newData.m_128359_(CLASS_TAG, original.m_128461_(CLASS_TAG));
        }
        if (original.m_128441_(ITEMS_GIVEN_TAG)) {
            newData.m_128379_(ITEMS_GIVEN_TAG, original.m_128471_(ITEMS_GIVEN_TAG));
        }
        if (original.m_128441_(CHOOSING_TAG)) {
            newData.m_128379_(CHOOSING_TAG, original.m_128471_(CHOOSING_TAG));
        }
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (event.getLevel().f_46443_) return;

            CompoundTag tag = player.getPersistentData();

            // Only setPlayerClass writes CLASS_TAG, so this branch runs on every join until
            // /chooseclass succeeds.
            if (!tag.m_128441_(CLASS_TAG)) {
                tag.m_128379_(CHOOSING_TAG, true);
                applyChoosingMode(player);
                sendClassSelectionMessage(player);
            } else {
                // Attributes are re-applied on every join. applyClassAttributes clears earlier
                // modifiers first, so repeated joins do not stack them. A wounded player keeps
                // their health.
                float health = player.m_21223_();
                // Health is read before applyClassAttributes because every class branch there sets
                // health to the m_21233_ value. For example, a health of 5 below that value is
                // read, overwritten by the class branch, then written back as 5; at or above the
                // value nothing is restored.
                boolean wounded = health < player.m_21233_();
                applyClassAttributes(player);
                if (wounded) player.m_21153_(health);
            }
        }
    }

    private void applyChoosingMode(Player player) {
        // Снимаем блокировку, сохранённую с прошлого входа, чтобы не добавить её дважды
        removeModifier(player, Attributes.f_22279_, LOCK_MOVEMENT_UUID);
        // With MULTIPLY_TOTAL, -1.0 multiplies the final f_22279_ value by (1 − 1) = 0, whatever
        // other modifiers are present.
        addModifier(player, Attributes.f_22279_, LOCK_MOVEMENT_UUID, "Lock movement", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Amplifier 255, a 1000000-tick duration, and both boolean flags off; onPlayerTick also
        // re-adds a shorter copy each tick while choosing.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1000000, 255, false, false));
    }

    /**
     * Undoes applyChoosingMode and deletes CHOOSING_TAG, so isChoosing returns false from then on.
     */
    private void removeChoosingMode(Player player) {
        removeModifier(player, Attributes.f_22279_, LOCK_MOVEMENT_UUID);
        player.m_21195_(MobEffects.f_19606_);
        player.getPersistentData().m_128473_(CHOOSING_TAG);
    }

    /**
     * The options appear in chat in the order of the createAndSendClassOption calls, between the
     * two gold rules.
     */
    private void sendClassSelectionMessage(Player player) {
        player.m_213846_(Component.m_237113_("============================================")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        player.m_213846_(Component.m_237113_("Выберите класс для этого мира:")
                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
        player.m_213846_(Component.m_237113_("Ваш выбор будет постоянным!")
                .m_130940_(ChatFormatting.RED));
        player.m_213846_(Component.m_237113_("Вы не можете двигаться пока не выберете класс!")
                .m_130940_(ChatFormatting.RED));
        player.m_213846_(Component.m_237113_("--------------------------------------------")
                .m_130940_(ChatFormatting.GRAY));

        // Each command string must match an id in the classes array in registerCommands, or the
        // click ends in the unknown-class error. The hover text styles itself with inline § codes.
        createAndSendClassOption(player, "Воин", "§aСердца: §c❤❤❤❤❤❤❤❤\n§aОсобенности: §7Нет особых бонусов\n§cМинусы: §c-20% любого урона, не может использовать луки\n§aСтартовая экипировка: §66 хлебов, кожаный нагрудник",
                "§eКликните, чтобы выбрать воина", "/chooseclass warrior");

        createAndSendClassOption(player, "Тяжеловес", "§aСердца: §c❤❤❤❤❤❤❤❤❤❤❤❤\n§aПлюсы: §6+2 урона, +4 брони\n§aМинусы: §c-30% скорости, быстрый голод, не может использовать луки\n§aСтартовая экипировка: §66 стейков, кольчужный нагрудник, щит",
                "§eКликните, чтобы выбрать тяжеловеса", "/chooseclass heavy");

        createAndSendClassOption(player, "Вор", "§aСердца: §c❤❤❤❤❤❤\n§aПлюсы: §6+15% скорости, эффект удачи\n§aМинусы: §c-20% любого урона, не может использовать луки\n§aСтартовая экипировка: §6Кожаный нагрудник, 6 яблок",
                "§eКликните, чтобы выбрать вора", "/chooseclass thief");

        createAndSendClassOption(player, "Рабочий", "§aСердца: §c❤❤❤❤❤❤❤❤\n§aПлюсы: §6+50% скорости добычи\n§aМинусы: §c-20% скорости, быстрый голод, не может использовать луки\n§aСтартовая экипировка: §6Каменный топор, каменная кирка, 4 хлеба",
                "§eКликните, чтобы выбрать рабочего", "/chooseclass worker");

        createAndSendClassOption(player, "Лучник", "§aСердца: §c❤❤❤❤❤❤\n§aПлюсы: §6+50% урона из лука\n§aОсобенности: §7Единственный класс, использующий луки\n§aСтартовая экипировка: §6Лук, 16 стрел, 6 хлеба",
                "§eКликните, чтобы выбрать лучника", "/chooseclass archer");

        player.m_213846_(Component.m_237113_("============================================")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
    }

    private void createAndSendClassOption(Player player, String name, String hoverText, String clickHint, String command) {
        // The style given to m_130948_ carries a RUN_COMMAND click event and a hover tooltip made
        // of hoverText, a blank line, then clickHint.
        MutableComponent message = Component.m_237113_("[")
                .m_7220_(Component.m_237113_(name)
                        .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("]"))
                .m_130948_(Style.f_131099_
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_(hoverText + "\n\n" + clickHint))));
        player.m_213846_(message);
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getEntity();

        // Players still choosing skip the bow check, and so do classless players, because
        // playerClass is null.
        if (isChoosing(player)) return;

        String playerClass = getPlayerClass(player);

        // Any class other than archer using a stack whose item is a BowItem has the event
        // cancelled and gets the red message, sent with the true flag.
        if (playerClass != null && !"archer".equals(playerClass) && event.getItemStack().m_41720_() instanceof BowItem) {
            event.setCanceled(true);
            player.m_5661_(
                    Component.m_237113_("✘ Этот класс не может использовать луки!")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Only damage whose m_7639_ source is a Player is handled. The attacker's class drives the
        // bow bonus, and the target's class drives the food loss.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (isChoosing(player)) return;

            String playerClass = getPlayerClass(player);
            if (playerClass == null) return;

            // Увеличение урона для лучника
            if ("archer".equals(playerClass) && player.m_21205_().m_41720_() instanceof BowItem) {
                // Example: 6 damage becomes 9. The check reads the attacker's m_21205_ stack when
                // the damage event fires.
                event.setAmount(event.getAmount() * 1.5f);
            }

            // Увеличенное потребление голода для классов
            if (event.getEntity() instanceof Player targetPlayer) {
                FoodData foodData = targetPlayer.m_36324_();
                String targetClass = getPlayerClass(targetPlayer);

                // Only a heavy or worker target loses food, and only when a player dealt the
                // damage. The m_38702_ value drops by 2 and is floored at 0, so 1 becomes 0 and 0
                // is left alone.
                if ("heavy".equals(targetClass) || "worker".equals(targetClass)) {
                    if (foodData.m_38702_() > 0) {
                        foodData.m_38705_(Math.max(0, foodData.m_38702_() - 2));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and never on the client side.
        if (event.phase == TickEvent.Phase.END && !event.side.isClient()) {
            Player player = event.player;
            String playerClass = getPlayerClass(player);

            if (isChoosing(player)) {
                // Re-adding a 600-tick copy every tick keeps the effect running for as long as the
                // flag is set. The return then skips the class effects.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 255, false, false));
                return;
            }

            if (playerClass != null) {
                // Worker and thief effects are added only when absent, with 1200 ticks and
                // amplifier 0, so they act as lasting. removeAllClassAttributes strips them, and
                // they return on the next tick.
                if ("worker".equals(playerClass) && !player.m_21023_(MobEffects.f_19598_)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 1200, 0, false, false));
                }
                if ("thief".equals(playerClass) && !player.m_21023_(MobEffects.f_19621_)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 1200, 0, false, false));
                }
            }
        }
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The same array feeds both the tab suggestions and the validation below.
        String[] classes = {"warrior", "heavy", "thief", "worker", "archer"};
        SuggestionProvider<CommandSourceStack> suggestions = (ctx, builder) ->
                SharedSuggestionProvider.m_82967_(classes, builder);

        // Usage: /chooseclass <word>. Only the five suggested ids are accepted.
        dispatcher.register(Commands.m_82127_("chooseclass")
                .then(Commands.m_82129_("class", StringArgumentType.word())
                        .suggests(suggestions)
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_230896_();
                            // A source that is not a player gets result 0 and no message.
                            if (player == null) return 0;

                            String clazz = context.getArgument("class", String.class);

                            // This check comes before id validation, so a player who already has a
                            // class gets this message and result 1 even for an unknown id.
                            if (getPlayerClass(player) != null) {
                                context.getSource().m_81352_(
                                        Component.m_237113_("✘ Вы уже выбрали класс! Его нельзя изменить.")
                                                .m_130940_(ChatFormatting.RED)
                                );
                                return 1;
                            }
                            // An unknown id gives result 0. StringArgumentType.word() already
                            // limits the input to a single word.
                            if (!List.of(classes).contains(clazz)) {
                                context.getSource().m_81352_(Component.m_237113_("✘ Неизвестный класс: " + clazz)
                                        .m_130940_(ChatFormatting.RED));
                                return 0;
                            }

                            // setPlayerClass must come first, because applyClassAttributes and
                            // giveClassItems read CLASS_TAG through getPlayerClass and return
                            // early when it is null.
                            setPlayerClass(player, clazz);
                            removeChoosingMode(player);
                            applyClassAttributes(player);
                            giveClassItems(player);

                            // m_288197_ gets a supplier that builds the success text; false is
                            // passed through as given.
                            context.getSource().m_288197_(() ->
                                    Component.m_237113_("✔ Вы выбрали класс: " + classNameToRussian(clazz))
                                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), false);
                            return 1;
                        })));
    }

    private boolean isChoosing(Player player) {
        CompoundTag tag = player.getPersistentData();
        // A missing tag and a stored false both count as not choosing.
        return tag.m_128441_(CHOOSING_TAG) && tag.m_128471_(CHOOSING_TAG);
    }

    /**
     * Maps ids to the names shown in the menu; any other string is returned unchanged.
     */
    private String classNameToRussian(String clazz) {
        return switch (clazz) {
            case "warrior" -> "Воин";
            case "heavy" -> "Тяжеловес";
            case "thief" -> "Вор";
            case "worker" -> "Рабочий";
            case "archer" -> "Лучник";
            default -> clazz;
        };
    }

    private String getPlayerClass(Player player) {
        CompoundTag tag = player.getPersistentData();
        // Null means no class has been chosen; callers treat it as "apply no class effects".
        return tag.m_128441_(CLASS_TAG) ? tag.m_128461_(CLASS_TAG) : null;
    }

    private void setPlayerClass(Player player, String clazz) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128359_(CLASS_TAG, clazz);
        // The kit-given flag is set together with the class, before giveClassItems runs.
        tag.m_128379_(ITEMS_GIVEN_TAG, true);
    }

    private void giveClassItems(Player player) {
        String clazz = getPlayerClass(player);
        if (clazz == null) return;

        if (player.m_9236_().f_46443_) return;

        player.m_150109_().m_6211_();

        // Each case adds fixed stacks (archer: counts 1, 16 and 6). An id outside the five matches
        // no case, so nothing is added.
        switch (clazz) {
            case "warrior":
                player.m_36356_(new ItemStack(Items.f_42406_, 6));
                player.m_36356_(new ItemStack(Items.f_42408_));
                break;
            case "heavy":
                player.m_36356_(new ItemStack(Items.f_42580_, 6));
                player.m_36356_(new ItemStack(Items.f_42465_));
                player.m_36356_(new ItemStack(Items.f_42740_));
                break;
            case "thief":
                player.m_36356_(new ItemStack(Items.f_42408_));
                player.m_36356_(new ItemStack(Items.f_42410_, 6));
                break;
            case "worker":
                player.m_36356_(new ItemStack(Items.f_42428_));
                player.m_36356_(new ItemStack(Items.f_42427_));
                player.m_36356_(new ItemStack(Items.f_42406_, 4));
                break;
            case "archer":
                player.m_36356_(new ItemStack(Items.f_42411_));
                player.m_36356_(new ItemStack(Items.f_42412_, 16));
                player.m_36356_(new ItemStack(Items.f_42406_, 6));
                break;
        }
    }

    private void applyClassAttributes(Player player) {
        String clazz = getPlayerClass(player);
        if (clazz == null) return;

        // The reset puts the f_22276_ base back to 20 and f_22284_ to 0 before the switch, so only
        // the heavy case leaves f_22284_ at 4.
        removeAllClassAttributes(player);

        switch (clazz) {
            case "warrior":
                player.m_21051_(Attributes.f_22276_).m_22100_(16);
                // Health is set to the m_21233_ value right after the base changes; onEntityJoin
                // restores the earlier health for wounded players.
                player.m_21153_(player.m_21233_());
                // -0.20 MULTIPLY_TOTAL scales the final f_22281_ value by 0.8, so 5 becomes 4.
                addModifier(player, Attributes.f_22281_, WARRIOR_DAMAGE_UUID,
                        "Warrior damage penalty", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL);
                break;
            case "heavy":
                player.m_21051_(Attributes.f_22276_).m_22100_(24);
                player.m_21153_(player.m_21233_());
                // f_22279_ is scaled by 0.7 after all other modifiers, so 0.1 becomes 0.07.
                addModifier(player, Attributes.f_22279_, HEAVY_MOVEMENT_UUID,
                        "Heavy movement penalty", -0.30, AttributeModifier.Operation.MULTIPLY_TOTAL);
                // ADDITION is applied before the multiplying operations, so a base of 1 becomes 3
                // before any later scaling.
                addModifier(player, Attributes.f_22281_, HEAVY_DAMAGE_UUID,
                        "Heavy damage bonus", 2.0, AttributeModifier.Operation.ADDITION);
                player.m_21051_(Attributes.f_22284_).m_22100_(4);
                break;
            case "thief":
                player.m_21051_(Attributes.f_22276_).m_22100_(12);
                player.m_21153_(player.m_21233_());
                addModifier(player, Attributes.f_22279_, THIEF_SPEED_UUID,
                        "Thief speed bonus", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
                addModifier(player, Attributes.f_22281_, THIEF_DAMAGE_UUID,
                        "Thief damage penalty", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL);
                break;
            case "worker":
                player.m_21051_(Attributes.f_22276_).m_22100_(16);
                player.m_21153_(player.m_21233_());
                addModifier(player, Attributes.f_22279_, WORKER_MOVEMENT_UUID,
                        "Worker movement penalty", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL);
                break;
            case "archer":
                player.m_21051_(Attributes.f_22276_).m_22100_(12);
                player.m_21153_(player.m_21233_());
                // Урон лучника увеличивается в onLivingDamage
                break;
        }
    }

    private void addModifier(Player player, Attribute attribute, UUID id, String name, double amount, AttributeModifier.Operation operation) {
        AttributeInstance attr = player.m_21051_(attribute);
        // Does nothing when the player has no instance of the attribute. Callers remove the same
        // UUID first wherever the modifier may already be present.
        if (attr == null) return;

        attr.m_22118_(new AttributeModifier(id, name, amount, operation));
    }

    /**
     * Returns the player to the classless state: resets two base values, removes each of the eight
     * modifier UUIDs declared above, and removes three effects.
     */
    private void removeAllClassAttributes(Player player) {
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
        player.m_21051_(Attributes.f_22284_).m_22100_(0);
        removeModifier(player, Attributes.f_22279_, HEAVY_MOVEMENT_UUID);
        removeModifier(player, Attributes.f_22279_, THIEF_SPEED_UUID);
        removeModifier(player, Attributes.f_22279_, WORKER_MOVEMENT_UUID);
        removeModifier(player, Attributes.f_22279_, LOCK_MOVEMENT_UUID);
        removeModifier(player, Attributes.f_22281_, WARRIOR_DAMAGE_UUID);
        removeModifier(player, Attributes.f_22281_, HEAVY_DAMAGE_UUID);
        removeModifier(player, Attributes.f_22281_, THIEF_DAMAGE_UUID);
        removeModifier(player, Attributes.f_22281_, ARCHER_DAMAGE_UUID);
        player.m_21195_(MobEffects.f_19621_);
        player.m_21195_(MobEffects.f_19598_);
        player.m_21195_(MobEffects.f_19605_);
    }

    private void removeModifier(Player player, Attribute attribute, UUID uuid) {
        AttributeInstance attr = player.m_21051_(attribute);
        if (attr == null) return;

        // The modifier is looked up by UUID and removed only when found, so removing one that was
        // never added does nothing.
        AttributeModifier modifier = attr.m_22111_(uuid);
        if (modifier != null) {
            attr.m_22130_(modifier);
        }
    }
}
