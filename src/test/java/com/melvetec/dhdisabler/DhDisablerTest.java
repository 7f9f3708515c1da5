/*
 * Tests a client mod that keeps Distant Horizons' Enable Rendering off outside the Overworld and
 * puts the remembered value back on return, logout and shutdown. Tests swap the stub Minecraft's
 * level to change dimension, post client tick pairs and read the shared config entry, expecting a
 * check every twentieth tick. The last test runs the client start in its own JVM to reach process
 * exit.
 */
package com.melvetec.dhdisabler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.core.config.Config;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DhDisablerTest {

    /**
     * Static and shared, so one test's value carries into the next unless the setup resets it.
     */
    private static final Config.Entry<Boolean> RENDERING = Config.Client.quickEnableRendering;

    @BeforeAll
    static void loadMod() {
        new DhDisabler();
    }

    /** Each test starts in the Overworld with rendering on, seen by one check, and a fresh tick count. */
    @BeforeEach
    void inOverworldWithRenderingOn() {
        enter("minecraft:overworld");
        // Lets an Overworld check settle whatever a previous test left from another dimension
        // before the value is set.
        ticks(20);
        RENDERING.set(true);
        ticks(20);
    }

    private static void enter(String dimension) {
        // Null means outside any world; one key exists per dimension name.
        Minecraft.m_91087_().f_91073_ = dimension == null ? null : new ClientLevel(ResourceKey.create(dimension));
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    @Test
    void outsideTheOverworldRenderingIsKeptOff() {
        enter("minecraft:the_nether");
        // Nineteen ticks leave it on; the twentieth's check turns it off, and a later true set by
        // hand is turned off again.
        ticks(19);
        assertEquals(true, RENDERING.get());
        ticks(1);
        assertEquals(false, RENDERING.get());
        RENDERING.set(true);
        ticks(20);
        assertEquals(false, RENDERING.get());
    }

    @Test
    void backInTheOverworldItsValueReturns() {
        enter("minecraft:the_end");
        ticks(20);
        enter("minecraft:overworld");
        ticks(20);
        assertEquals(true, RENDERING.get());

        RENDERING.set(false);
        ticks(20);
        enter("minecraft:the_end");
        ticks(20);
        enter("minecraft:overworld");
        ticks(20);
        assertEquals(false, RENDERING.get());

        enter("minecraft:the_nether");
        RENDERING.set(true);
        // With no level, ticks leave the hand-set true alone rather than turning it off or
        // restoring the remembered false.
        enter(null);
        ticks(20);
        assertEquals(true, RENDERING.get());
    }

    @Test
    void loggingOutOutsideTheOverworldPutsTheValueBack() {
        enter("minecraft:the_nether");
        ticks(20);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(true, RENDERING.get());
    }

    @Test
    void theClientStartsTheModAndShutdownPutsTheValueBack() throws Exception {
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", DhDisabler.class.getName())
                .redirectErrorStream(true).start();
        // Closing stdin ends Main's read loop and the process, so the restore line is expected
        // even though the last printed value is false.
        client.getOutputStream().write("world minecraft:the_nether\ntick 20\n".getBytes(StandardCharsets.UTF_8));
        client.getOutputStream().close();
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, client.waitFor(), out);
        assertTrue(out.substring(out.lastIndexOf("Enable Rendering: ")).startsWith("Enable Rendering: false"), out);
        assertTrue(out.contains("[DHD] Restore: set Enable Rendering to true"), out);
    }
}
