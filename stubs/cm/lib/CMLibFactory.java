package cm.lib;

import android.os.Handler;
import android.os.Looper;

import cm.lib.core.in.ICMThreadPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the CM library's factory, the others' base: keeps one instance of each type. */
public class CMLibFactory {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final CMLibFactory INSTANCE = new CMLibFactory().add(ICMThreadPool.class, listener -> WORKERS.execute(() -> {
        listener.onRun();
        new Handler(Looper.getMainLooper()).post(listener::onComplete);
    }));
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static CMLibFactory getInstance() {
        return INSTANCE;
    }

    public <T> CMLibFactory add(Class<T> type, T instance) {
        instances.put(type, instance);
        return this;
    }

    public <T> T createInstance(Class<T> type) {
        return type.cast(instances.get(type));
    }
}
