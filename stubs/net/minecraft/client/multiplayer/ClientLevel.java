// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the client's level. In singleplayer
// its times are the integrated server overworld's.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final MinecraftServer server;

    public ClientLevel(MinecraftServer server) {
        super(Level.f_46428_);
        this.server = server;
    }

    @Override
    public long m_46468_() {
        return server.m_129783_().m_46468_();
    }

    @Override
    public long m_46467_() {
        return server.m_129783_().m_46467_();
    }
}
