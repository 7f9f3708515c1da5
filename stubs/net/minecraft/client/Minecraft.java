// Stand-in for the Minecraft client: the one instance and the level the player is in.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The level the player is in; null outside a world. */
    public volatile ClientLevel f_91073_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
