package com.melvetec.dhdisabler;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(DhDisabler.MOD_ID)
public class DhDisabler {

    public static final String MOD_ID = "dhdisabler";
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The DH "Enable Rendering" entry, resolved reflectively so the mod loads
     *  fine even when Distant Horizons is absent. Null = DH not present. */
    private Object entry;
    /** DH rendering value to restore when back in the Overworld; null = not latched. */
    private Boolean savedValue;

    // Re-check the dimension periodically rather than every tick.
    private static final int CHECK_INTERVAL_TICKS = 20;
    private int tickCounter = 0;
    /** Last known DH rendering value while in (or before) the Overworld, used to
     *  restore to the correct pre-non-Overworld value when returning. */
    private Boolean lastOverworldValue;

    public DhDisabler() {
        MinecraftForge.EVENT_BUS.register(this);

        // Restore even if the client is killed without disconnecting first.
        Runtime.getRuntime().addShutdownHook(new Thread(this::restore, "dhdisabler-restore"));
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; counting only END keeps the counter at
        // one step per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Pre-increment, so the first check happens on the 20th END tick, then every 20th after
        // the reset below.
        if (++tickCounter < CHECK_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return; // not in a world (main menu, loading, disconnected)
        }

        ResourceKey<Level> dimension = level.m_46472_();
        if (dimension == Level.f_46428_) {
            // In the Overworld.
            if (savedValue != null) {
                restore();
            } else {
                // Remember the current Overworld value to restore to if a
                // non-Overworld dimension is visited.
                rememberOverworldValue();
            }
        } else {
            // Not the Overworld (Nether, End or any other dimension).
            disable();
        }
    }

    /** Also restore on logout so the value is not left forced off. */
    @SubscribeEvent
    public void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        restore();
    }

    /** Latch the current (Overworld) DH rendering value to restore later. */
    private synchronized void rememberOverworldValue() {
        try {
            Object e = entry();
            if (e != null) {
                // A non-Boolean result throws ClassCastException, which is swallowed here like a
                // missing DH.
                lastOverworldValue = (Boolean) call(e, "get");
            }
        } catch (Throwable ignored) {
            // DH not present / not yet loaded - nothing to remember.
        }
    }

    /** Switch DH rendering off for the non-Overworld dimension.
     *  Safe to call every check: the value to restore (savedValue) is latched
     *  once per visit, preferring the last value seen in the Overworld, and
     *  rendering is only switched off again when it has been turned back on. */
    private synchronized void disable() {
        try {
            Object e = entry();
            if (e == null) {
                return; // DH not present
            }
            Boolean current = (Boolean) call(e, "get");
            if (savedValue == null) {
                // Entering a non-Overworld dimension: the value to return to is
                // the one seen in the Overworld. Fall back to current only if the
                // Overworld was never seen.
                savedValue = (lastOverworldValue != null) ? lastOverworldValue : current;
                LOGGER.info("[DHD] Outside overworld: Enable Rendering now={}, overworld value={} -> forcing false (will restore to {})",
                        current, lastOverworldValue, savedValue);
            }
            // Written this way so a null from get() is treated as not enabled instead of failing
            // on unboxing.
            if (Boolean.TRUE.equals(current)) {
                call(e, "set", Boolean.FALSE);
                LOGGER.info("[DHD] Enable Rendering was re-enabled, forcing it back to false");
            }
        } catch (Throwable t) {
            // Only the exception's type and message are logged, not the stack trace.
            LOGGER.warn("[DHD] could not disable DH rendering: {}", t.toString());
        }
    }

    /** Put the Enable Rendering value back if we previously forced it off. */
    private synchronized void restore() {
        if (savedValue == null) {
            return;
        }
        try {
            Object e = entry();
            if (e == null) {
                // With no DH there is nothing to write back, so the latch is dropped rather than
                // retried forever.
                savedValue = null;
                return;
            }
            call(e, "set", savedValue);
            Object now = call(e, "get");
            LOGGER.info("[DHD] Restore: set Enable Rendering to {}, DH now reports {}", savedValue, now);
            // Only clear the latch once the value actually stuck, so a failed write
            // retries on the next check / logout.
            if (savedValue.equals(now)) {
                // Remember the restored value as the latest Overworld value and
                // clear the latch so a later non-Overworld visit is still caught
                // and disabled.
                lastOverworldValue = savedValue;
                savedValue = null;
            }
        } catch (Throwable t) {
            LOGGER.warn("[DHD] could not restore DH rendering: {}", t.toString());
        }
    }

    /** Resolve (and cache) the DH Enable Rendering entry, or null if DH is absent. */
    private Object entry() throws Exception {
        if (entry != null) {
            return entry;
        }
        // Looking up DH's config class is also the "DH is here" signal: without
        // the mod the lookup fails and this mod stays loadable without DH.
        try {
            Class<?> client = Class.forName("com.seibel.distanthorizons.core.config.Config$Client");
            Field f = client.getField("quickEnableRendering");
            // The field is read as a static, hence the null receiver.
            entry = f.get(null);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return null; // DH not present
        }
        return entry;
    }

    /** Invoke a public method by name on the object's runtime class, avoiding a hard
     *  compile-time link against DH's config entry type. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            // Matches on name and argument count only, not argument types, so the first public
            // method found with that shape is the one invoked.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "#" + name);
    }
}
