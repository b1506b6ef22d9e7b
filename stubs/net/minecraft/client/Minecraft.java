// Stand-in for Minecraft 1.20.1's client (the host game, not rebuilt): the window, the options and
// key mappings, the mods (loaded as Forge does), the screen shown, the client level and the
// integrated server. Frames are painted into an image on request: nothing draws with OpenGL.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_;
    public final Font font = new Font();
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public Screen f_91080_;

    private final Window window;
    @Nullable
    private IntegratedServer integratedServer;

    public Minecraft(Path gameDirectory, int width, int height) {
        instance = this;
        FMLPaths.loadAbsolutePaths(gameDirectory);
        window = new Window(width, height, "Minecraft* 1.20.1");
        ModLoader mods = ModLoader.load(Dist.CLIENT);
        f_91066_ = new Options();
        mods.postModEvent(new RegisterKeyMappingsEvent(f_91066_));
        mods.finishLoading();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    @Nullable
    public IntegratedServer m_91092_() {
        return integratedServer;
    }

    /**
     * Starts the singleplayer world in that folder and joins it.
     */
    public IntegratedServer startWorld(Path worldFolder) throws IOException {
        integratedServer = new IntegratedServer(worldFolder);
        integratedServer.start();
        f_91073_ = new ClientLevel(integratedServer);
        return integratedServer;
    }

    public void m_91152_(@Nullable Screen screen) {
        // Only the new screen is set up here; the game's client also closes the old screen and
        // posts Forge's screen events.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        GLFW.glfwPollEvents();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Paints a frame: a plain sky and ground where the world would be, then the screen shown. The
     * texts drawn stay in the returned graphics.
     */
    public GuiGraphics renderFrame(BufferedImage image, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(image);
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        graphics.m_280509_(0, 0, width, height / 2, 0xFF7FA6D8);
        graphics.m_280509_(0, height / 2, width, height, 0xFF5D8A3A);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        graphics.dispose();
        return graphics;
    }

    public void close() {
        window.close();
    }
}
