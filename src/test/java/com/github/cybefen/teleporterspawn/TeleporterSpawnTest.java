package com.github.cybefen.teleporterspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeleporterSpawnTest {
    @TempDir
    Path dir;

    /**
     * Feeds the joined lines as stdin. At the end of input the console loop stops and the plugin
     * is disabled, so each call is a full start-to-stop session.
     */
    private String run(String... lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Server.main(new String[] {dir.toString()});
        } finally {
            // Restored in finally so that a failing session does not leave later tests using the
            // swapped streams.
            System.setIn(in);
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private Path config() {
        return dir.resolve("plugins/TeleporterSpawn/config.yml");
    }

    @Test
    void enableWritesDefaultsOnlyWhenConfigIsAbsent() throws Exception {
        run();
        assertEquals("""
                DefaultWorldSpawn: false
                Jail:
                  x: 100
                  y: 64
                  z: 100
                  yaw: 0
                  pitch: 0
                  world: world
                jailedPlayers: ''
                """, Files.readString(config()));
        // Keeps only one key, so the second session must neither overwrite it nor fill in the
        // defaults.
        Files.writeString(config(), "DefaultWorldSpawn: true\n");
        run();
        assertEquals("DefaultWorldSpawn: true\n", Files.readString(config()));
    }

    @Test
    void spawnGoesToOwnWorldOrFirstWorldAndRefusesConsole() throws Exception {
        // With DefaultWorldSpawn false, Bob goes to his own world's spawn, which the stub World
        // starts at 0 64 0. The console's /spawn is refused.
        assertEquals("""
                Bob -> world_nether 0.0 64.0 0.0 0.0 0.0
                [Bob] \u00a7eTeleporting to spawn
                This command can only be run by a player.
                """, run("join Bob world_nether 5 70 5", "Bob /spawn", "/spawn"));
        // Now the first world in the server's list, world, is used instead.
        Files.writeString(config(), "DefaultWorldSpawn: true\n");
        assertEquals("""
                Bob -> world 0.0 64.0 0.0 0.0 0.0
                [Bob] \u00a7eTeleporting to spawn
                """, run("join Bob world_nether 5 70 5", "Bob /spawn"));
    }

    @Test
    void setspawnTakesTheBlockThePlayerStandsIn() throws Exception {
        // Coordinates are floored, not truncated: -3.7 becomes -4 and -0.5 becomes -1. The
        // lowercase name bob still finds Bob.
        assertEquals("""
                [Alice] \u00a7eSpawn Location Set
                Alice -> world -4.0 70.0 -1.0 0.0 0.0
                [Alice] \u00a7eTeleporting to spawn
                [Alice] \u00a7eSet the spawn location of Bob
                [Alice] \u00a7cNobody is not online!
                """, run("join Alice world -3.7 70.2 -0.5", "join Bob world 0 64 0", "Alice /setspawn", "Alice /spawn",
                "Alice /setspawn bob x", "Alice /setspawn Nobody x"));
    }

    @Test
    void wrongArgumentCountAnswersUsage() throws Exception {
        assertEquals("/jail <player>\n", run("/jail"));
    }

    @Test
    void jailLandsAtTheJailSetBeforeARestart() throws Exception {
        // Jail keeps the exact fractional position, yaw and pitch. Bob must join again because
        // players do not survive a session.
        run("join Alice world 10.5 65 -20.25 45.7 -10.5", "Alice /setjail");
        assertEquals("""
                [Bob] \u00a7cYou are in prison
                Sent Bob to jail
                Bob -> world 10.5 65.0 -20.25 45.7 -10.5
                """, run("join Bob world 0 64 0", "/jail Bob"));
    }

    @Test
    void jailAndUnjailKeepTheListAcrossRestarts() throws Exception {
        // No jail has been set, so the default 100 64 100 is used.
        assertEquals("""
                [Bob] \u00a7cYou are in prison
                Sent Bob to jail
                Bob -> world 100.0 64.0 100.0 0.0 0.0
                \u00a7cBob is already in jail!
                \u00a7cNobody is not online!
                """, run("join Bob world 0 64 0", "/jail Bob", "/jail Bob", "/jail Nobody"));
        assertTrue(Files.readString(config()).endsWith("jailedPlayers:\n- Bob\n"));
        // Bob is offline at first, yet /unjail still clears him and only the console is told.
        // Freeing him while he is online also messages him.
        assertEquals("""
                Bob is out of jail
                \u00a7cBob is not in prison!
                [Bob] \u00a7cYou are in prison
                Sent Bob to jail
                Bob -> world 100.0 64.0 100.0 0.0 0.0
                Bob is out of jail
                [Bob] You are now free!
                """, run("/unjail Bob", "/unjail Bob", "join Bob world 0 64 0", "/jail Bob", "/unjail Bob"));
    }
}
