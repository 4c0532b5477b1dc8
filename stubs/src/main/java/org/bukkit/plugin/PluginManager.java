// Stand-in for the Bukkit API, which no registry here serves: hands events to the registered
// @EventHandler methods, lowest priority first.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Only public methods, found through getMethods, are registered here, while Bukkit also picks up a
 * listener's private handlers; every handler sits in one list sorted by priority, not one per
 * event type.
 */
public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info, Plugin plugin) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        List<Handler> all = new ArrayList<>(handlers);
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                all.add(new Handler(listener, method, info, plugin));
            }
        }
        all.sort(Comparator.comparing(h -> h.info().priority()));
        handlers.clear();
        handlers.addAll(all);
    }

    /** A handler that throws is logged, and the others still run. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)
                    || h.info().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.method(), e.getCause());
            }
        }
    }

    public void unregisterAll() {
        handlers.clear();
    }
}
