/*
 * Runs the mod end to end: each test starts the stub game as a child process, types actions into
 * its standard input and checks the chat, HUD and error lines it prints and the config JSON it
 * writes. send starts the process on first use. It then either stops after a marker line, leaving
 * the game running, or closes input and reads to exit, as play does. After that, only setting game
 * back to null allows more sends.
 */
package com.example.daycounter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays actions (";" between) in the stand-in game, to the mark or the end. */
class DayCounterTest {
    /**
     * Fill colour then text colour of one frame as hud() renders it, for the plain box and the
     * flashing one.
     */
    static final String PLAIN = "99000000 FFFFFFFF ", FLASH = "CC000000 FFFFE066 ";
    @TempDir Path dir;
    Process game;
    BufferedReader out;
    String window;

    String send(String actions, String mark) throws IOException {
        if (game == null) {
            // The working directory is the temp dir, so the config written under the relative
            // config folder lands in dir/config.
            game = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            out = game.inputReader();
        }
        OutputStream in = game.getOutputStream();
        in.write((actions.replace(';', '\n') + "\n").getBytes());
        if (mark == null) in.close(); else in.flush();
        String s = "";
        // The middle clause is always true and only appends the line; reading ends at EOF or just
        // after the first line holding the mark, which stays in the result.
        for (String l; (l = out.readLine()) != null && !(s += l + "\n").isEmpty() && (mark == null || !l.contains(mark)); );
        return s;
    }

    String play(String actions) throws IOException { return send(actions, null); }

    String config() throws IOException { return Files.readString(dir.resolve("config/daycounter.json")); }

    static String hud(String s) {
        // Drops every non-HUD line, then turns each HUD line into its colour and a space, so one
        // plain frame becomes PLAIN.
        return s.replaceAll("(?m)^(?!\\[hud).*\n", "").replaceAll(".*#(\\w+)\n", "$1 ");
    }

    /** Sends Y (xdotool key, keydown or keyup); GLFW reads it a tick or two later. */
    void y(String how) throws Exception {
        // First use opens world A and takes the X11 window id from the "Window N opened" line
        // printed at startup.
        if (window == null) window = send("sp 0 A;tick", "[hud] text").replaceAll("(?s).*Window (\\d+).*", "$1");
        new ProcessBuilder("xdotool", how, "--window", window, "y").start().waitFor();
        Thread.sleep(300);
    }

    @Test
    void loadsTheMod() throws IOException {
        assertTrue(play("").contains("DayCounter initialized."));
    }

    @Test
    void countsDaysFromTheFirstEntryAndKeepsItOnReentry() throws IOException {
        // One tick gives time 23991, still short of 24000, so Day 1 with baseline 0; 20 more reach
        // 24011, Day 2, and re-entering at 50001 gives Day 3 from the kept baseline.
        assertTrue(send("sp 23990 Alpha;tick", "[hud] text").contains("\"Day 1\""));
        assertTrue(config().contains("\"sp:Alpha\": 0"));
        String s = play("tick 20;leave;tick;sp 50000 Alpha;tick");
        assertTrue(s.contains("\"Day 2\"") && s.contains("\"Day 3\""), s);
    }

    @Test
    void daycounterSaysTheDayAndTheWorldKeyWithDefaultForNoNameOrAddress() throws IOException {
        String s = play("sp 0 Alpha;tick;time 48000;/daycounter;leave;tick;mp 0 localhost:25565;tick;/daycounter;sp 0;tick;/daycounter;leave;tick;mp 0;tick;/daycounter");
        assertTrue(s.contains("[chat] [yellow]DayCounter: currently Day 3 (key=sp:Alpha)\n"), s);
        // An empty name or address must give key=default, and the split wants exactly two such
        // lines.
        assertTrue(s.contains("(key=mp:localhost:25565)") && s.split("key=default").length == 3, s);
    }

    @Test
    void drawsTheBoxTopRightOnlyWithAWorldAndTheHudShown() throws IOException {
        // Width 854 at scale 2 is 427, and "Day 1" is 30 px, so the box ends 4 px from the edge at
        // 423 with 4 px either side of the text at 389; the F1 and no-world frames draw nothing.
        assertEquals("[hud] fill 385,4 423,21 #99000000\n[hud] text \"Day 1\" 389,8 #FFFFFFFF\n",
                play("sp 0 A;tick;f1;tick;f1;leave;tick").replaceAll("(?m)^(?!\\[hud).*\n", ""));
    }

    @Test
    void flashesForSixtyTicksInSixTickPhasesWhenTheDayGoesUp() throws IOException {
        // Frames: 23999 plain, 24000 flashes, one tick on plain, 7 on flashing, 58 on still
        // flashing, 60 on plain.
        assertEquals(PLAIN + FLASH + PLAIN + FLASH + FLASH + PLAIN, hud(play("sp 23998 A;tick;tick;tick;tick 6;tick 51;tick 2")));
    }

    @Test
    void yTogglesTheCounterOnTheWindow() throws Exception {
        y("key");
        String s = send("tick;tick;tick;/daycounter", "currently");
        // Once Off is shown, no HUD draw may come before the /daycounter reply.
        assertTrue(s.contains("[red]Off") && !s.substring(s.indexOf("Off")).contains("[hud]"), s);
        y("key");
        assertTrue(send("tick;tick;tick;/daycounter", "currently").contains("[green]On\n[hud]"));
    }

    @Test
    void yHeldFlipsOnceAndYTypedInAScreenFlipsNothing() throws Exception {
        y("keydown");
        String s = send("tick;tick;tick;tick;/daycounter", "currently");
        y("keyup");
        assertTrue(s.contains("Off") && !s.contains("On"), s);
        send("tick;screen;/daycounter", "currently");
        y("key");
        // Y typed while the screen is open, and the ticks after it closes, must print no toggle
        // message.
        assertFalse(send("tick;tick;tick;screen;tick;tick;/daycounter", "currently").contains("DayCounter: ["));
    }

    @Test
    void resetStartsTheCountAgainAndFlashesButNotWithNoWorld() throws IOException {
        // With no world, reset only reports Day 1 and starts no flash; in world A at 48000 it goes
        // from Day 3 to Day 1 and is seen flashing 7 ticks later.
        String s = play("/daycounter reset;sp 0 A;tick;time 48000;/daycounter reset;tick 7");
        assertTrue(s.contains("(was Day 1)\n") && s.contains("[chat] [green]DayCounter: reset to Day 1 (was Day 3)\n"), s);
        assertEquals(PLAIN + FLASH, hud(s));
        assertTrue(config().contains("\"sp:A\": 2"));
    }

    @Test
    void aDayBelowTheBaselineShowsDayOneAndTimeGoingBackDoesNotFlash() throws IOException {
        // Time 0 falls below baseline 2 yet must still read Day 1, and the step back must not
        // flash.
        String s = play("sp 48000 A;tick;time 0;tick");
        assertEquals(PLAIN + PLAIN, hud(s));
        assertEquals(3, s.split("Day 1").length, s);
    }

    @Test
    void readsTheFileSkippingNullEntriesOrABrokenFileAndRewritesItWhole() throws IOException {
        Path file = Files.createDirectories(dir.resolve("config")).resolve("daycounter.json");
        Files.writeString(file, "{\"sp:A\": null, \"sp:B\": 1}");
        // A's null entry is skipped, so A starts over while B keeps baseline 1 and reads Day 2.
        assertTrue(play("sp 48000 B;tick;leave;tick;sp 48000 A;tick").contains("\"Day 2\""));
        assertTrue(config().contains("\"sp:A\": 2") && config().contains("\"sp:B\": 1"));
        Files.writeString(file, "{");
        // play closed the old game's input, so a fresh process must read the broken file and start
        // a new count.
        game = null;
        assertTrue(play("sp 0 A;tick").contains("\"Day 1\""));
    }
}
