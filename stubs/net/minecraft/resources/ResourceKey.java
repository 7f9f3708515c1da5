// Stand-in for Minecraft's resource key: one instance per name, so keys compare with ==.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceKey<T> {

    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();

    private ResourceKey() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(String name) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(name, n -> new ResourceKey<>());
    }
}
