// Stand-in for Minecraft 1.20.1 (the host game, not rebuilt): the game's GLFW window. It is a real
// window, shown and focused, but nothing draws into it: the GUI is painted into an image instead.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;

    public Window(int width, int height, String title) {
        this.width = width;
        this.height = height;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display (DISPLAY, Xvfb)?");
        }
        GLFW.glfwDefaultWindowHints();
        // No GL context is made, unlike the game's window, which creates an OpenGL one.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        GLFW.glfwSetWindowPos(handle, 0, 0);
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
        GLFW.glfwPollEvents();
    }

    public long m_85439_() {
        return handle;
    }

    /**
     * The GUI scale is 1, so the scaled size is the window's size in pixels.
     */
    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
