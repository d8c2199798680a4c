package cm.lib.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for the CM library's event bus: posts an event to the listeners of its name. */
public enum Bus {
    INSTANCE;

    private final Map<String, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();

    public void addListener(String name, Consumer<Object> listener) {
        listeners.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void postEvent(String name, Object data) {
        for (Consumer<Object> listener : listeners.getOrDefault(name, List.of())) {
            listener.accept(data);
        }
    }
}
