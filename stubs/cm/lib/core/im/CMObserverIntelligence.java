package cm.lib.core.im;

import cm.lib.core.in.ICMObserver;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for the CM library's observer base: keeps listeners and calls them back. */
public class CMObserverIntelligence<T> implements ICMObserver<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(T listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void notifyListener(Consumer<T> callback) {
        for (T listener : listeners) {
            callback.accept(listener);
        }
    }
}
