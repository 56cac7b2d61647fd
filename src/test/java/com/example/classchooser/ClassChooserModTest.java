/*
 * Drives the mod without a running game: it posts Forge events on MinecraftForge.EVENT_BUS, runs
 * commands through the shared DISPATCHER, then checks chat, persistent data and the state() text.
 * loadMod constructs the mod once and posts RegisterCommandsEvent, so chooseclass is registered
 * before any test runs. SERVER and DISPATCHER are static and shared, so each test makes fresh
 * players and joins them before choosing a class.
 */
package com.example.classchooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent.Phase;
import net.minecraftforge.event.TickEvent.PlayerTickEvent;
import net.minecraftforge.event.TickEvent.Side;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ClassChooserModTest {
    /**
     * A server-side level; the client case builds a Level(true) instead and expects the mod to
     * ignore that player.
     */
    static final Level SERVER = new Level(false);
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    /**
     * state() text right after choosing heavy; the rejoin test swaps the leading 24/ for 5/, and
     * the respawn test expects the same numbers with no items.
     */
    static final String HEAVY = "24/24 0.0700 3.00 4 [6 cooked_beef, 1 chainmail_chestplate, 1 shield]";

    @BeforeAll
    static void loadMod() {
        // The mod is constructed before the command event is posted, as Main.loadMod does; with
        // nothing registered, every run would throw IllegalArgumentException from the dispatcher.
        new ClassChooserMod();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    static ServerPlayer join(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, SERVER));
        return player;
    }

    static ServerPlayer withClass(String clazz) {
        ServerPlayer player = join(new ServerPlayer("P", SERVER));
        run(player, "chooseclass " + clazz);
        return player;
    }

    static int run(ServerPlayer player, String command) {
        // Returns the command's own result. A misspelt class like hevy still reaches the command,
        // since an argument node takes any word, so its 0 comes from the mod.
        return DISPATCHER.execute(command, new CommandSourceStack(player));
    }

    static String last(List<Component> messages) {
        return messages.get(messages.size() - 1).getString();
    }

    static String state(Player p) {
        // Locale.ROOT keeps the dot, so a heavy player prints 24/24 0.0700 3.00 4, a space, then
        // the stacks that are not ItemStack.EMPTY.
        return String.format(Locale.ROOT, "%.0f/%.0f %.4f %.2f %.0f ", p.m_21223_(), p.m_21233_(),
                p.m_21051_(Attributes.f_22279_).getValue(), p.m_21051_(Attributes.f_22281_).getValue(),
                p.m_21051_(Attributes.f_22284_).getValue())
                + Arrays.stream(p.m_150109_().items).filter(s -> s != ItemStack.EMPTY).toList();
    }

    static boolean use(Player player, Item item) {
        // Returns what post returns; true is read as a refused use, as in Main.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player, new ItemStack(item)));
    }

    static float hit(Player attacker, Player target, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(target, new DamageSource(attacker), amount);
        MinecraftForge.EVENT_BUS.post(event);
        // Returns the amount after all handlers ran, so any scaling shows here: 4 becomes 6 in
        // damageRules.
        return event.getAmount();
    }

    static void tick(Player player, Phase phase, Side side) {
        MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(phase, side, player));
    }

    @Test
    void joinWithoutClassHoldsThePlayerAndShowsTheMenu() {
        ServerPlayer player = join(new ServerPlayer("P", SERVER));
        // Exactly these five click commands, in this order, among the chat lines that have a click
        // event.
        assertEquals(List.of("/chooseclass warrior", "/chooseclass heavy", "/chooseclass thief", "/chooseclass worker",
                "/chooseclass archer"), player.chat.stream().map(c -> c.getStyle().clickEvent()).filter(e -> e != null)
                .map(ClickEvent::value).toList());
        // Joining again while choosing keeps the hold: the flag, the zero f_22279_ value and
        // resistance all stay.
        join(player);
        assertTrue(player.getPersistentData().m_128471_("ClassMod_Choosing"));
        assertEquals(0, player.m_21051_(Attributes.f_22279_).getValue());
        assertTrue(player.m_21023_(MobEffects.f_19606_));

        ServerPlayer client = new ServerPlayer("C", new Level(true));
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(client, client.m_9236_()));
        assertEquals("{}", client.getPersistentData().toString());
        assertTrue(client.chat.isEmpty());
    }

    @Test
    void chooseClassIsPermanentAndForPlayersOnly() {
        ServerPlayer player = join(new ServerPlayer("P", SERVER));
        // Completing w offers the two classes that start with it, in menu order.
        assertEquals(List.of("warrior", "worker"), DISPATCHER.getCompletions("chooseclass w", new CommandSourceStack(player)));
        // An unknown class returns 0; the data checked below ends with heavy, so hevy stored
        // nothing.
        assertEquals(0, run(player, "chooseclass hevy"));
        assertEquals(1, run(player, "chooseclass heavy"));
        // TreeMap prints keys in order. The choosing flag is gone, and the class plus an
        // items-given flag are set.
        assertEquals("{ClassMod_ItemsGiven=true, ClassMod_PlayerClass=heavy}", player.getPersistentData().toString());
        assertFalse(player.m_21023_(MobEffects.f_19606_));
        assertEquals("✔ Вы выбрали класс: Тяжеловес", last(player.chat));

        // A second choice returns 1, but the last message is the refusal and state() stays HEAVY.
        assertEquals(1, run(player, "chooseclass thief"));
        assertEquals("✘ Вы уже выбрали класс! Его нельзя изменить.", last(player.chat));
        assertEquals(HEAVY, state(player));
        // The console source has no player and gets 0.
        assertEquals(0, DISPATCHER.execute("chooseclass heavy", new CommandSourceStack(null)));
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "warrior; 16/16 0.1000 0.80 0 [6 bread, 1 leather_chestplate]",
            "heavy; " + HEAVY,
            "thief; 12/12 0.1150 0.80 0 [1 leather_chestplate, 6 apple]",
            "worker; 16/16 0.0800 1.00 0 [1 stone_axe, 1 stone_pickaxe, 4 bread]",
            "archer; 12/12 0.1000 1.00 0 [1 bow, 16 arrow, 6 bread]"})
    void eachClassGetsItsAttributesAndOnlyItsItems(String clazz, String expected) {
        ServerPlayer player = join(new ServerPlayer("P", SERVER));
        // A stack given before choosing must be gone afterwards, so the choice replaces the
        // inventory rather than adding to it.
        player.m_36356_(new ItemStack(Items.f_42740_));
        run(player, "chooseclass " + clazz);
        assertEquals(expected, state(player));
    }

    @Test
    void joinWithClassAppliesItAgainWithoutStacking() {
        ServerPlayer player = withClass("heavy");
        // The first state() value is set to 5 before two more joins. These must keep it and must
        // not stack the attribute values; the stub AttributeInstance throws on a repeated modifier
        // id.
        player.m_21153_(5);
        join(join(player));
        assertEquals(HEAVY.replace("24/", "5/"), state(player));
    }

    @Test
    void bowsAreForArchersOnly() {
        ServerPlayer warrior = withClass("warrior");
        // A warrior is refused f_42411_ with a hotbar message but may use f_42410_.
        assertTrue(use(warrior, Items.f_42411_));
        assertEquals("✘ Этот класс не может использовать луки!", last(warrior.hotbar));
        assertFalse(use(warrior, Items.f_42410_));
        assertFalse(use(withClass("archer"), Items.f_42411_));
        // A player still choosing is not refused, nor is one whose flag was removed without a
        // class.
        ServerPlayer choosing = join(new ServerPlayer("P", SERVER));
        assertFalse(use(choosing, Items.f_42411_));
        choosing.getPersistentData().m_128473_("ClassMod_Choosing");
        assertFalse(use(choosing, Items.f_42411_));
    }

    @Test
    void damageRules() {
        ServerPlayer archer = withClass("archer");
        ServerPlayer heavy = withClass("heavy");
        ServerPlayer worker = withClass("worker");
        // With its starting items, the archer's 4 becomes 6 on heavy; with its inventory cleared,
        // 4 on worker stays 4.
        assertEquals(6f, hit(archer, heavy, 4f));
        archer.m_150109_().m_6211_();
        assertEquals(4f, hit(archer, worker, 4f));
        hit(heavy, archer, 1f);
        // After these hits, m_38702_ is 18 for heavy and worker and 20 for archer.
        assertEquals(List.of(18, 18, 20), List.of(heavy.m_36324_().m_38702_(), worker.m_36324_().m_38702_(),
                archer.m_36324_().m_38702_()));
        // Hits with no attacker, or from a player without a class, leave heavy at 18.
        hit(null, heavy, 1f);
        hit(join(new ServerPlayer("C", SERVER)), heavy, 1f);
        assertEquals(18, heavy.m_36324_().m_38702_());
        // From 1, one more hit gives 0, not a negative number.
        heavy.m_36324_().m_38705_(1);
        hit(worker, heavy, 1f);
        assertEquals(0, heavy.m_36324_().m_38702_());
    }

    @Test
    void ticksKeepTheEffects() {
        ServerPlayer choosing = join(new ServerPlayer("P", SERVER));
        choosing.m_21195_(MobEffects.f_19606_);
        // An END tick on the server side gives resistance back to a choosing player who lost it.
        tick(choosing, Phase.END, Side.SERVER);
        assertTrue(choosing.m_21023_(MobEffects.f_19606_));

        ServerPlayer worker = withClass("worker");
        ServerPlayer thief = withClass("thief");
        // START-phase and client-side ticks add nothing; only END ticks on the server give worker
        // haste and thief luck.
        tick(worker, Phase.START, Side.SERVER);
        tick(thief, Phase.END, Side.CLIENT);
        assertFalse(worker.m_21023_(MobEffects.f_19598_) || thief.m_21023_(MobEffects.f_19621_));
        tick(worker, Phase.END, Side.SERVER);
        tick(thief, Phase.END, Side.SERVER);
        assertTrue(worker.m_21023_(MobEffects.f_19598_) && thief.m_21023_(MobEffects.f_19621_));
    }

    @Test
    void respawnKeepsTheClassAndTheChoice() {
        ServerPlayer original = withClass("heavy");
        // Clone copies the persistent data. After joining, the class is applied again but no items
        // are given, since ItemsGiven=true was carried over.
        ServerPlayer respawned = new ServerPlayer("P", SERVER);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, original));
        join(respawned);
        assertEquals(original.getPersistentData().toString(), respawned.getPersistentData().toString());
        assertEquals("24/24 0.0700 3.00 4 []", state(respawned));

        ServerPlayer choosing = join(new ServerPlayer("P", SERVER));
        // Cloning a player who is still choosing carries over only the choosing flag.
        respawned = new ServerPlayer("P", SERVER);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, choosing));
        assertEquals("{ClassMod_Choosing=true}", respawned.getPersistentData().toString());
    }
}
