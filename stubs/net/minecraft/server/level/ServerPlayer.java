// Stand-in for the game's player: a name, and the messages it was sent.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final Component name;
    public final List<Component> received = new CopyOnWriteArrayList<>();

    public ServerPlayer(String name) {
        this.name = Component.m_237113_(name);
    }

    public Component m_7755_() { //getName
        return name;
    }

    /**
     * Only records and prints; nothing reaches a client.
     */
    public void m_213846_(Component message) { //sendSystemMessage
        received.add(message);
        System.out.println("[to " + name.getString() + "] " + message);
    }
}
