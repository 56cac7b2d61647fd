// Stand-in for the game's command source: a player, or the server console when the player is null.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer m_230896_) {
    public void m_81352_(Component message) {
        send(message);
    }

    /**
     * toAdmins is ignored here; the game also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean toAdmins) {
        send(message.get());
    }

    private void send(Component message) {
        if (m_230896_ != null) m_230896_.m_213846_(message);
        else System.out.println("[console] " + message.getString());
    }
}
