// Stand-in for the game window (class_1041): a real GLFW window made with LWJGL, with no GL context.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

public class class_1041 {
    private final long handle;

    public class_1041() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("No display: run under xvfb-run");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0L, 0L);
        System.out.println("Window " + GLFWNativeX11.glfwGetX11Window(handle) + " opened");
    }

    public long method_4490() { return handle; }

    public int method_4486() { return 854 / 2; } // GUI scale 2
}
