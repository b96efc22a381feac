/*
 * Shows a per-world day count in a small HUD box, toggled by the Y key and reset through a client
 * command. Each end-of-tick callback detects a new press of the toggle key and counts down the
 * highlight timer. It then derives the current world key and records a baseline day for any key
 * not seen before, writing the baseline map to daycounter.json. The HUD callback and both command
 * branches read this shared static state through displayDay, which measures days from the stored
 * baseline. load runs before the callbacks are registered; because it clears the map first,
 * calling it later would discard baselines that ticks had added.
 */
package com.example.daycounter.client;

import com.example.daycounter.DayCounter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public class DayCounterClient implements ClientModInitializer {
    /**
     * Polled directly through GLFW on every tick rather than through any registered binding.
     */
    private static final int TOGGLE_KEY = GLFW.GLFW_KEY_Y;
    /**
     * Length of one day in world time units; dividing method_8532 by it gives the absolute day
     * number, e.g. 50000 / 24000 = 2.
     */
    private static final long DAY_TICKS = 24000L;

    /**
     * Holds the BASELINES map as a pretty-printed JSON object keyed by world key, rewritten in
     * full on every save.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("daycounter.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // worldKey -> baseline absolute world day (set on first entry)
    private static final Map<String, Long> BASELINES = new HashMap<>();

    /**
     * Only hides or shows the HUD box; ticks keep tracking days and the commands still answer
     * while it is false.
     */
    private static boolean enabled = true;
    /**
     * Result of the previous poll of the toggle key, so a held key flips enabled once per press
     * rather than once per tick.
     */
    private static boolean toggleWasDown = false;
    private static boolean stickyKeysSet = false;

    /**
     * -1 means the last tick saw no world, so the next tick that has one treats it as a fresh
     * entry and may record a baseline.
     */
    private static long lastWorldDay = -1L;
    /**
     * Ticks left of the highlight after a day change or a reset; it is set to 60 and decremented
     * once per client tick.
     */
    private static int flashTicks = 0;
    /**
     * Set by each tick that has a world and read by commands and rendering, so it keeps the
     * previous world's value after leaving one.
     */
    private static String currentKey = "default";

    @Override
    public void onInitializeClient() {
        load();

        ClientTickEvents.END_CLIENT_TICK.register(DayCounterClient::onClientTick);
        HudRenderCallback.EVENT.register(DayCounterClient::onHudRender);

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        LiteralArgumentBuilder.<FabricClientCommandSource>literal("daycounter")
                                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("reset")
                                        .executes(ctx -> {
                                            // The reset branch reports the count shown before the
                                            // reset, not the new Day 1.
                                            long d = resetCurrentWorld();
                                            ctx.getSource().sendFeedback(
                                                    class_2561.method_43470("DayCounter: reset to Day 1 (was Day " + d + ")")
                                                            .method_27692(class_124.field_1060));
                                            return 1;
                                        }))
                                .executes(ctx -> {
                                    // The bare command reports the current count together with the
                                    // key its baseline is stored under.
                                    long d = displayDay();
                                    ctx.getSource().sendFeedback(
                                            class_2561.method_43470("DayCounter: currently Day " + d + " (key=" + currentKey + ")")
                                                    .method_27692(class_124.field_1054));
                                    return 1;
                                })
                )
        );
    }

    private static void onClientTick(class_310 client) {
        try {
            // These checks guard the handle lookup on the next line.
            if (client == null || client.method_22683() == null) return;
            long handle = client.method_22683().method_4490();

            if (!stickyKeysSet) {
                // With sticky keys, a press released between two ticks is still reported by the
                // next glfwGetKey, so quick taps are not lost.
                GLFW.glfwSetInputMode(handle, GLFW.GLFW_STICKY_KEYS, GLFW.GLFW_TRUE);
                stickyKeysSet = true;
            }

            // While a screen is open, the key is read but ignored, so no sticky press outlives it,
            // and the edge state is cleared, so a key still held when the screen closes counts as a
            // new press.
            if (client.field_1755 == null) {
                boolean down = GLFW.glfwGetKey(handle, TOGGLE_KEY) == GLFW.GLFW_PRESS;
                // Only the change from up to down toggles, so holding Y across many ticks flips
                // the state once.
                if (down && !toggleWasDown) {
                    enabled = !enabled;
                    // The on/off message is sent only when field_1724 exists; the toggle itself
                    // happens either way.
                    if (client.field_1724 != null) {
                        class_2561 msg = class_2561.method_43470("DayCounter: ").method_10852(
                                enabled
                                        ? class_2561.method_43470("On").method_27692(class_124.field_1060)
                                        : class_2561.method_43470("Off").method_27692(class_124.field_1061)
                        );
                        client.field_1724.method_7353(msg, true);
                    }
                }
                toggleWasDown = down;
            } else {
                GLFW.glfwGetKey(handle, TOGGLE_KEY);
                toggleWasDown = false;
            }

            // Counts down even when no world is loaded, so a pending highlight runs out instead of
            // carrying into the next world.
            if (flashTicks > 0) flashTicks--;

            class_638 world = client.field_1687;
            if (world == null) {
                // Resetting to -1 makes the next world entry take the first-entry branch, which is
                // how a newly joined world gets its baseline.
                lastWorldDay = -1L;
                return;
            }

            currentKey = computeWorldKey(client);
            // Integer division gives the absolute day index: 23999 is day 0 and 24000 is day 1.
            long worldDay = world.method_8532() / DAY_TICKS;

            // An existing baseline is kept, so rejoining a world continues its count; only an
            // unseen key gets the current day as its Day 1, and only that new entry triggers a
            // write.
            if (lastWorldDay < 0) {
                if (!BASELINES.containsKey(currentKey)) {
                    BASELINES.put(currentKey, worldDay);
                    save();
                }
                lastWorldDay = worldDay;
            } else if (worldDay > lastWorldDay) {
                // Any forward change, even a jump of several days, starts the same 60-tick
                // highlight; the count itself is recomputed by displayDay.
                flashTicks = 60;
                lastWorldDay = worldDay;
            } else if (worldDay < lastWorldDay) {
                // world time moved backwards
                lastWorldDay = worldDay;
            }
        } catch (Throwable t) {
            // The rest of the tick is abandoned after logging, and state updated before the
            // failure stays as it is.
            DayCounter.LOGGER.error("DayCounter tick failed", t);
        }
    }

    /**
     * Prefers an sp: key built from the name read through method_1576 when method_1542 is true,
     * then an mp: key from field_3761 of method_1558, and falls back to default when both are
     * missing or empty or any call throws; worlds that map to the same key share one baseline.
     */
    private static String computeWorldKey(class_310 client) {
        try {
            if (client.method_1542() && client.method_1576() != null) {
                try {
                    String name = client.method_1576().method_27728().method_27433().method_27339();
                    if (name != null && !name.isEmpty()) return "sp:" + name;
                } catch (Throwable ignored) {}
            }
            if (client.method_1558() != null) {
                String addr = client.method_1558().field_3761;
                if (addr != null && !addr.isEmpty()) return "mp:" + addr;
            }
            return "default";
        } catch (Throwable t) {
            return "default";
        }
    }

    /**
     * Makes the current day the new Day 1 for currentKey and saves; with no world loaded it
     * changes nothing and returns 1, the value displayDay gives then.
     */
    private static long resetCurrentWorld() {
        class_310 mc = class_310.method_1551();
        // Read before the baseline changes, otherwise the reported value would always be 1.
        long was = displayDay();
        if (mc.field_1687 == null) return was;
        long worldDay = mc.field_1687.method_8532() / DAY_TICKS;
        BASELINES.put(currentKey, worldDay);
        lastWorldDay = worldDay;
        // Starts the highlight so the reset is visible on the HUD.
        flashTicks = 60;
        save();
        return was;
    }

    /**
     * Counts days from the baseline starting at 1: baseline 5 and world day 7 give 7 - 5 + 1 = 3.
     */
    private static long displayDay() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return 1L;
        long worldDay = mc.field_1687.method_8532() / DAY_TICKS;
        // A key with no baseline yet, as before the first tick in a new world, falls back to the
        // current day and so shows Day 1 rather than the absolute day.
        long baseline = BASELINES.getOrDefault(currentKey, worldDay);
        // Math.max keeps the count at 1 when world time is behind the baseline; baseline 10 with
        // world day 4 would otherwise give -5.
        return Math.max(1L, worldDay - baseline + 1L);
    }

    private static void onHudRender(class_332 context, class_9779 tickCounter) {
        try {
            if (!enabled) return;
            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null || client.field_1687 == null) return;
            if (client.field_1690 != null && client.field_1690.field_1842) return;

            long day = displayDay();
            String text = "Day " + day;

            int pad = 4;
            // Box width is the text width from field_1772 plus 4 pixels of padding on each side;
            // the height uses a fixed 9 for the text line.
            int w = client.field_1772.method_1727(text) + pad * 2;
            int h = 9 + pad * 2;
            // Places the right edge of the box 4 pixels in from the method_4486 value, matching
            // the 4-pixel top margin.
            int x = client.method_22683().method_4486() - w - 4;
            int y = 4;

            // Blinks in 6-tick phases of flashTicks / 6: values 53 to 48 give 8 and highlight, 47
            // to 42 give 7 and do not.
            boolean flashing = flashTicks > 0 && (flashTicks / 6) % 2 == 0;
            // The alpha goes into the top byte with zero colour bits, giving a black background
            // that is darker while highlighted.
            int bgAlpha = flashing ? 0xCC : 0x99;
            int bg = bgAlpha << 24;
            int textColor = flashing ? 0xFFFFE066 : 0xFFFFFFFF;

            context.method_25294(x, y, x + w, y + h, bg);
            context.method_27535(client.field_1772, class_2561.method_43470(text), x + pad, y + pad, textColor);
        } catch (Throwable t) {
            DayCounter.LOGGER.error("DayCounter HUD render failed", t);
        }
    }

    // --- Persistence ---

    private static synchronized void load() {
        // Cleared first so that a missing or unreadable file leaves no baselines rather than stale
        // ones.
        BASELINES.clear();
        try {
            if (!Files.exists(CONFIG_PATH)) return;
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                Type t = new TypeToken<Map<String, Long>>() {}.getType();
                // Gson returns null for an empty file, which the null check covers.
                Map<String, Long> d = GSON.fromJson(r, t);
                if (d != null) {
                    for (Map.Entry<String, Long> e : d.entrySet()) {
                        // Entries with a JSON null key or value are skipped, since a null Long
                        // would fail on unboxing in the tick and in displayDay.
                        if (e.getKey() != null && e.getValue() != null) {
                            BASELINES.put(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        } catch (IOException | JsonParseException ignored) {}
    }

    /**
     * Runs on every baseline change and ignores I/O failures, so counting goes on from memory but
     * baselines may be missing after a restart.
     */
    private static synchronized void save() {
        try {
            // Creates the config directory when absent so the first write does not fail.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(BASELINES, w);
            }
        } catch (IOException ignored) {}
    }
}
