// Stand-in for the game's server: loads the mod's jar as Forge does, then plays typed lines as players.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraftforge.fml.common.Mod;

public class Main {
    private static final Level LEVEL = new Level(false);
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final Map<String, ServerPlayer> SAVED = new HashMap<>();
    private static final Map<String, ServerPlayer> ONLINE = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        loadMod(new File(args[0]));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Unlike the game's server, which runs standard-input lines as console commands, each line
        // here is a scripted action; only a leading slash runs it as the console.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                act(line.stripLeading());
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
            ONLINE.values().forEach(Main::show);
        }
    }

    private static void loadMod(File file) throws Exception {
        try (JarFile jar = new JarFile(file)) {
            String toml = new String(jar.getInputStream(jar.getEntry("META-INF/mods.toml")).readAllBytes(), StandardCharsets.UTF_8);
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            // Only the first modId in mods.toml is read, and only the first matching @Mod class is
            // constructed; Forge loads every [[mods]] entry.
            modId.find();
            ClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Main.class.getClassLoader());
            for (var entry : Collections.list(jar.entries())) {
                String name = entry.getName();
                if (!name.endsWith(".class")) continue;
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) {
                    c.getConstructor().newInstance();
                    return;
                }
            }
            throw new IllegalStateException("no class annotated @Mod(\"" + modId.group(1) + "\") in " + file);
        }
    }

    private static void act(String line) throws Exception {
        String[] w = line.split(" +");
        if (line.startsWith("/")) {
            command(null, line);
        } else if (w[0].equals("tick") && w.length <= 2) {
            tick(w.length == 2 ? Integer.parseInt(w[1]) : 1);
        } else if (w[0].equals("join") && w.length == 2) {
            enter(SAVED.computeIfAbsent(w[1], name -> new ServerPlayer(name, LEVEL)), " joined the world");
        } else if (w[0].equals("leave") && w.length == 2) {
            ONLINE.remove(player(w[1]).name);
            System.out.println(w[1] + " left the world");
        } else if (w.length == 1) {
            state(player(w[0]));
        } else if (w[1].startsWith("/")) {
            command(player(w[0]), line.substring(line.indexOf('/')));
        } else if (w[1].equals("tab") && w.length > 2 && w[2].startsWith("/")) {
            String typed = line.substring(line.indexOf('/') + 1);
            System.out.println(w[0] + " is offered " + DISPATCHER.getCompletions(typed, new CommandSourceStack(player(w[0]))));
        } else if (w[1].equals("use") && w.length == 3) {
            ServerPlayer p = player(w[0]);
            Item item = item(w[2]);
            boolean refused = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(p, new ItemStack(item)));
            System.out.println(p.name + (refused ? " was refused the use of " : " used ") + item);
        } else if (w[1].equals("hit") && w.length == 3) {
            hit(player(w[0]), player(w[2]));
        } else if (w[1].equals("respawn") && w.length == 2) {
            ServerPlayer original = player(w[0]);
            ServerPlayer p = new ServerPlayer(original.name, LEVEL);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, original));
            SAVED.put(p.name, p);
            enter(p, " respawned");
        } else {
            System.out.println("unknown action: " + line);
        }
    }

    private static ServerPlayer player(String name) {
        ServerPlayer p = ONLINE.get(name);
        if (p == null) throw new IllegalArgumentException(name + " is not in the world");
        return p;
    }

    private static Item item(String name) throws IllegalAccessException {
        for (var f : Items.class.getFields()) {
            if (f.get(null).toString().equals(name)) return (Item) f.get(null);
        }
        throw new IllegalArgumentException("no item " + name);
    }

    private static void enter(ServerPlayer p, String what) {
        ONLINE.put(p.name, p);
        System.out.println(p.name + what);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(p, LEVEL));
    }

    private static void command(ServerPlayer p, String text) {
        int result = DISPATCHER.execute(text.substring(1), new CommandSourceStack(p));
        System.out.println((p == null ? "the console" : p.name) + " ran " + text + ": result " + result);
    }

    private static void hit(ServerPlayer attacker, ServerPlayer target) {
        // Damage is just the attacker's f_22281_ value. Unlike the game, armor, absorption and
        // LivingHurtEvent are skipped, and the event's amount comes straight off the target.
        float damage = (float) attacker.m_21051_(Attributes.f_22281_).getValue();
        LivingDamageEvent event = new LivingDamageEvent(target, new DamageSource(attacker), damage);
        MinecraftForge.EVENT_BUS.post(event);
        target.m_21153_(Math.max(0, target.m_21223_() - event.getAmount()));
        System.out.println(target.name + " took " + num(event.getAmount()) + " damage: health " + num(target.m_21223_())
                + "/" + num(target.m_21233_()) + ", food " + target.m_36324_().m_38702_());
    }

    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerPlayer p : ONLINE.values()) {
                MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(Phase.START, Side.SERVER, p));
                p.effects.replaceAll((k, e) -> new MobEffectInstance(k, e.duration() - 1, e.amplifier(), e.ambient(), e.visible()));
                p.effects.values().removeIf(e -> e.duration() <= 0);
                MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(Phase.END, Side.SERVER, p));
            }
        }
        System.out.println(count + " ticks passed");
    }

    private static void state(ServerPlayer p) {
        System.out.println(p.name + ": data " + p.getPersistentData() + ", health " + num(p.m_21223_()) + "/" + num(p.m_21233_())
                + ", movement speed " + value(p, Attributes.f_22279_) + ", attack damage " + value(p, Attributes.f_22281_)
                + ", armor " + value(p, Attributes.f_22284_) + ", food " + p.m_36324_().m_38702_());
        System.out.println("  effects: " + p.effects.values().stream().map(e -> e.effect().name() + " " + e.duration() + " ticks").toList());
        System.out.println("  inventory: " + Arrays.stream(p.m_150109_().items).filter(s -> s != ItemStack.EMPTY).toList());
    }

    private static void show(ServerPlayer p) {
        for (Component c : p.chat) {
            Style s = c.getStyle();
            System.out.println(p.name + " chat: " + c.getString()
                    + (s.clickEvent() == null ? "" : "  [click runs " + s.clickEvent().value() + "]")
                    + (s.hoverEvent() == null ? "" : "  [hover: " + ((Component) s.hoverEvent().value).getString().replace("\n", " | ") + "]"));
        }
        p.hotbar.forEach(c -> System.out.println(p.name + " above the hotbar: " + c.getString()));
        p.chat.clear();
        p.hotbar.clear();
    }

    private static String value(ServerPlayer p, Attribute attribute) {
        return num(p.m_21051_(attribute).getValue());
    }

    private static String num(double v) {
        return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(v);
    }
}
