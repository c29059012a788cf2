// Stand-in for the Flutter host (Flutter's embedding), which no registry serves and which doesn't run here.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    /**
     * Only opaque in this stub; Flutter's enum also has transparent.
     */
    public enum BackgroundMode { opaque }
}
