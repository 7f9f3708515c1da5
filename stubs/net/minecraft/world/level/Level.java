// Stand-in for Minecraft's level: only its dimension key.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {

    /** The Overworld's key. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create("minecraft:overworld");

    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }
}
