// Stand-in for the Minecraft client's start: creates the @Mod class named by the first argument as Forge
// does, then plays the client from typed commands, one a line, and prints DH's Enable Rendering after each.
package net.minecraft.client.main;

import com.seibel.distanthorizons.core.config.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;

public class Main {

    /**
     * Unlike Minecraft's client entry point, which parses launch options and opens the game
     * window, this stub builds the mod class named by its first argument, then drives events from
     * lines read on standard input.
     */
    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName(args[0]);
        if (!mod.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(args[0] + " is not a @Mod class");
        }
        mod.getConstructor().newInstance();

        Minecraft mc = Minecraft.m_91087_();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            String arg = words.length > 1 ? words[1] : null;
            try {
                switch (words[0]) {
                    case "world" -> mc.f_91073_ = arg == null ? null : new ClientLevel(ResourceKey.create(arg));
                    case "tick" -> {
                        for (int i = Integer.parseInt(arg); i > 0; i--) {
                            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                        }
                    }
                    case "dh" -> Config.Client.quickEnableRendering.set(Boolean.parseBoolean(arg));
                    case "logout" -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    default -> System.out.println("Unknown command: " + line);
                }
            } catch (NumberFormatException e) {
                System.out.println("Unknown command: " + line);
            }
            System.out.println("Enable Rendering: " + Config.Client.quickEnableRendering.get());
        }
    }
}
