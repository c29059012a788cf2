// Stand-in for the Flutter host (FlutterBoost), which no registry serves and which doesn't run here.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
