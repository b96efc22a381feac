// Stand-in for the game and its Fabric loader: runs the mod and plays actions from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.*;
import org.lwjgl.glfw.GLFW;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info"); // "mvn -q" sets it to error
        var entrypoints = JsonParser.parseReader(new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        for (var e : entrypoints.getAsJsonArray("main")) ((ModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        for (var e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        class_310 client = new class_310();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Registers client commands once at startup, before any world, with null registry access;
        // Fabric fires this callback when the client receives a server's command tree.
        ClientCommandRegistrationCallback.EVENT.invoke(l -> l.register(dispatcher, null));
        FabricClientCommandSource source = message -> System.out.println("[chat] " + message);

        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split(" +", 3);
            String name = a.length > 2 ? a[2] : "";
            try {
                switch (a[0]) {
                    case "sp", "mp", "leave" -> {
                        boolean enter = !a[0].equals("leave");
                        client.field_1687 = enter ? new class_638(Long.parseLong(a[1])) : null;
                        client.field_1724 = enter ? new class_746() : null;
                        client.server = a[0].equals("sp") ? new class_1132(new class_5219(new class_1940(name))) : null;
                        client.serverEntry = a[0].equals("mp") ? new class_642(name) : null;
                    }
                    case "time" -> client.field_1687.timeOfDay = Long.parseLong(a[1]);
                    case "tick" -> {
                        for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) {
                            GLFW.glfwPollEvents();
                            if (client.field_1687 != null) client.field_1687.timeOfDay++;
                            ClientTickEvents.END_CLIENT_TICK.invoke(l -> l.onEndTick(client));
                        }
                        // The HUD is drawn once per tick action, after all its ticks, where the
                        // game draws every frame.
                        HudRenderCallback.EVENT.invoke(l -> l.onHudRender(new class_332(), new class_9779()));
                    }
                    case "screen" -> client.field_1755 = client.field_1755 == null ? new Object() : null;
                    case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
                    default -> {
                        if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                        dispatcher.execute(line.substring(1), source);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
    }
}
