// Stand-in for the Flutter host (FlutterBoost), which no registry serves and which doesn't run here.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        return () -> listeners.get(key).remove(listener);
    }

    /** What the Dart side does: hands the map to every listener of the key. */
    public void sendEventToNative(String key, Map<Object, Object> args) {
        for (EventListener listener : listeners.getOrDefault(key, List.of())) {
            listener.onEvent(key, args);
        }
    }
}
