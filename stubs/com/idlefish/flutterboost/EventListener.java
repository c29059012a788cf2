// Stand-in for the Flutter host (FlutterBoost), which no registry serves and which doesn't run here.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<Object, Object> args);
}
