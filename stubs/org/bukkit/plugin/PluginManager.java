/* Stand-in for Paper's API, not Paper's code: registers listeners' @EventHandler methods and fires events to them. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods here; Paper also takes non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        // A stable sort: within one priority, handlers keep the order they were registered in.
        handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
    }

    /** Runs each handler that takes this event, from LOWEST to MONITOR priority. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCancelled() && h.annotation().ignoreCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Paper logs this and runs later handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                        + " to " + h.listener().getClass().getSimpleName(), e.getCause());
            }
        }
    }
}
