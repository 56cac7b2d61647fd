// Stand-in for Forge's tick events: each player's, at the start and the end of a tick.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent {
    public enum Phase { START, END }

    public enum Side {
        CLIENT, SERVER;

        public boolean isClient() {
            return this == CLIENT;
        }
    }

    public static class PlayerTickEvent extends Event {
        public final Phase phase;
        public final Side side;
        public final Player player;

        public PlayerTickEvent(Phase phase, Side side, Player player) {
            this.phase = phase;
            this.side = side;
            this.player = player;
        }
    }
}
