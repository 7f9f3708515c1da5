// Stand-in for Forge's main event bus: calls each registered object's @SubscribeEvent methods that take the event.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {

    public static final Bus EVENT_BUS = new Bus();

    public static class Bus {

        private final List<Object> listeners = new CopyOnWriteArrayList<>();

        public void register(Object listener) {
            listeners.add(listener);
        }

        /**
         * Returns nothing and ignores handler priority, unlike Forge's post, which runs handlers
         * by priority and returns whether the event was cancelled.
         */
        public void post(Object event) {
            for (Object listener : listeners) {
                for (Method m : listener.getClass().getMethods()) {
                    if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                            && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
