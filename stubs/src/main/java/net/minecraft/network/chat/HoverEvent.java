// Stand-in for the game's chat hover action; the one action here shows a text.
package net.minecraft.network.chat;

public class HoverEvent {
    public final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.value = value;
    }

    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
