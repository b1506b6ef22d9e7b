// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): who runs a command, with a
// permission level; replies go to that player's chat.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> chat;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> chat) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.chat = chat;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_81352_(Component message) {
        // The failure is sent as given, whereas the game styles it red.
        chat.accept(message);
    }

    /**
     * In singleplayer no other operator is there to be told, so the flag changes nothing.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        chat.accept(message.get());
    }
}
