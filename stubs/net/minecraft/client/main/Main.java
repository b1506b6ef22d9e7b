// Stand-in for Minecraft 1.20.1's client main class (the host game, not rebuilt). It starts the
// game with the mods on the class path, creates or loads the world under --gameDir, and plays the
// input lines from standard input in order, printing chat and log. See README.md for the lines.
package net.minecraft.client.main;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final String PLAYER_NAME = "Player";

    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final int width;
    private final int height;
    private final Map<String, Integer> heldKeys = new LinkedHashMap<>();
    private int permissionLevel = 4;
    private int mouseX;
    private int mouseY;
    private Robot robot;

    private Main(Minecraft minecraft, MinecraftServer server, int width, int height) {
        this.minecraft = minecraft;
        this.server = server;
        this.width = width;
        this.height = height;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // Unlike the game, whose defaults are the current folder and an 854 by 480 window, gameDir
        // falls back to run and the size to 1280 by 720.
        Path gameDir = Path.of(option(args, "--gameDir", "run"));
        int width = Integer.parseInt(option(args, "--width", "1280"));
        int height = Integer.parseInt(option(args, "--height", "720"));
        Files.createDirectories(gameDir);

        Minecraft minecraft = new Minecraft(gameDir, width, height);
        MinecraftServer server = minecraft.startWorld(gameDir.resolve("saves").resolve("world"));
        Main game = new Main(minecraft, server, width, height);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("stop")) {
                break;
            }
            try {
                game.play(line);
            } catch (RuntimeException e) {
                System.out.println("Could not play '" + line + "': " + e);
            }
            minecraft.tick();
        }
        game.releaseAll();
        server.saveAll();
        System.out.println("Saved the world.");
        minecraft.close();
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) {
                return args[i + 1];
            }
        }
        return fallback;
    }

    private void play(String line) {
        if (line.startsWith("/")) {
            CommandSourceStack source = new CommandSourceStack(server, permissionLevel, Main::chat);
            server.getCommands().performPrefixedCommand(source, line);
            return;
        }
        String[] words = line.split(" ");
        switch (words[0]) {
            case "op" -> permissionLevel = Integer.parseInt(words[1]);
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tickServer();
                }
            }
            case "time" -> setTime(words);
            case "kill" -> kill(words);
            case "key" -> pressKey(glfwKey(words[1]));
            case "hold" -> hold(words[1], true);
            case "release" -> hold(words[1], false);
            case "type" -> typeText(line.substring("type ".length()));
            case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "drag" -> drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            case "scroll" -> scroll(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Double.parseDouble(words[3]));
            case "screenshot" -> screenshot(Path.of(words[1]));
            case "screen" -> printScreen();
            default -> System.out.println("Unknown line: " + line);
        }
    }

    private static void chat(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }

    /**
     * As the game's /time: every level's day time is set, or moved on.
     */
    private void setTime(String[] words) {
        long value = Long.parseLong(words[2]);
        for (ServerLevel level : server.getAllLevels()) {
            level.setDayTime(words[1].equals("add") ? level.m_46468_() + value : value);
        }
        chat(Component.m_237113_("Set the time to " + server.m_129783_().m_46468_()));
    }

    private void kill(String[] words) {
        EntityType<?> type = EntityType.byString(words[1])
                .orElseThrow(() -> new IllegalArgumentException("Unknown entity type " + words[1]));
        ServerLevel level = server.m_129880_(type == EntityType.f_20565_ ? Level.END : Level.f_46428_);
        Player killer = words.length >= 4 && words[2].equals("by") ? new Player(server.m_129783_(), words[3]) : null;
        if (!(type.create(level) instanceof LivingEntity victim)) {
            throw new IllegalArgumentException(words[1] + " is not a living entity");
        }
        victim.die(new DamageSource(killer, killer));
        chat(Component.m_237113_("Killed " + type.id() + (killer != null ? " by " + killer.m_6302_() : "")));
    }

    private int modifiers() {
        int modifiers = 0;
        for (int key : heldKeys.values()) {
            if (key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL) {
                modifiers |= GLFW.GLFW_MOD_CONTROL;
            } else if (key == GLFW.GLFW_KEY_LEFT_SHIFT || key == GLFW.GLFW_KEY_RIGHT_SHIFT) {
                modifiers |= GLFW.GLFW_MOD_SHIFT;
            } else if (key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT) {
                modifiers |= GLFW.GLFW_MOD_ALT;
            }
        }
        return modifiers;
    }

    /**
     * As the game's keyboard handler: the shown screen gets the key, else the key mappings do.
     */
    private void pressKey(int key) {
        int scanCode = GLFW.glfwGetKeyScancode(key);
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_7933_(key, scanCode, modifiers());
        } else {
            minecraft.f_91066_.clickKey(key, scanCode);
        }
    }

    private static int glfwKey(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown key " + name);
        }
    }

    /**
     * Presses or lets go of a key on the window through the X server, and waits until GLFW has
     * seen it, so that glfwGetKey tells the truth on the lines that follow.
     */
    private void hold(String name, boolean down) {
        int key = glfwKey(name);
        Robot keyboard = robot();
        int awtKey = awtKey(name);
        long window = minecraft.m_91268_().m_85439_();
        GLFW.glfwFocusWindow(window);
        keyboard.mouseMove(width / 2, height / 2);
        if (down) {
            keyboard.keyPress(awtKey);
            heldKeys.put(name, key);
        } else {
            keyboard.keyRelease(awtKey);
            heldKeys.remove(name);
        }
        keyboard.waitForIdle();
        int wanted = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        long deadline = System.currentTimeMillis() + 3000;
        while (GLFW.glfwGetKey(window, key) != wanted && System.currentTimeMillis() < deadline) {
            GLFW.glfwWaitEventsTimeout(0.05);
        }
        if (GLFW.glfwGetKey(window, key) != wanted) {
            System.out.println("The window did not see " + name + (down ? " pressed" : " released"));
        }
    }

    private void releaseAll() {
        for (String name : List.copyOf(heldKeys.keySet())) {
            hold(name, false);
        }
    }

    private Robot robot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException e) {
                throw new IllegalStateException("No X server to press keys on", e);
            }
        }
        return robot;
    }

    private static int awtKey(String name) {
        String upper = name.toUpperCase();
        // X has one AWT code for each modifier, whichever side of the keyboard it is on.
        String base = upper.replaceFirst("^(LEFT|RIGHT)_", "");
        String awtName = switch (base) {
            case "CONTROL", "SHIFT", "ALT" -> base;
            case "SUPER" -> "WINDOWS";
            default -> upper;
        };
        try {
            return KeyEvent.class.getField("VK_" + awtName).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No X key for " + name);
        }
    }

    private void typeText(String text) {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            return;
        }
        for (char c : text.toCharArray()) {
            screen.m_5534_(c, modifiers());
        }
    }

    private void click(int x, int y) {
        moveMouse(x, y);
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_6375_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        // The click may have closed or changed the screen: the release goes to the one shown now.
        screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_6348_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
    }

    /**
     * A press at the start, the mouse moved in ten steps, and a release at the end.
     */
    private void drag(int x1, int y1, int x2, int y2) {
        moveMouse(x1, y1);
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            return;
        }
        screen.m_6375_(x1, y1, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        double lastX = x1;
        double lastY = y1;
        for (int step = 1; step <= 10; step++) {
            double x = x1 + (x2 - x1) * step / 10.0;
            double y = y1 + (y2 - y1) * step / 10.0;
            if (minecraft.f_91080_ != null) {
                minecraft.f_91080_.m_7979_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT, x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
        }
        moveMouse(x2, y2);
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_6348_(x2, y2, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
    }

    private void scroll(int x, int y, double delta) {
        moveMouse(x, y);
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_6050_(x, y, delta);
        }
    }

    private void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    private GuiGraphics render(BufferedImage image) {
        return minecraft.renderFrame(image, mouseX, mouseY);
    }

    private void screenshot(Path file) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        render(image);
        try {
            Path parent = file.toAbsolutePath().getParent();
            Files.createDirectories(parent);
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        System.out.println("Saved screenshot as " + file);
    }

    private void printScreen() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            System.out.println("Screen: none");
            return;
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : render(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)).drawnTexts()) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
    }
}
