// Stand-in for Forge's event bus: calls each registered @SubscribeEvent method whose parameter the event is.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private final List<Object> targets = new ArrayList<>();
        private final List<Method> methods = new ArrayList<>();

        public void register(Object target) {
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) {
                    targets.add(target);
                    methods.add(m);
                }
            }
        }

        public boolean post(Event event) {
            for (int i = 0; i < methods.size(); i++) {
                // Listeners still run after cancellation, unlike Forge, which skips them unless
                // they accept canceled events.
                if (!methods.get(i).getParameterTypes()[0].isInstance(event)) continue;
                try {
                    methods.get(i).invoke(targets.get(i), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
