// Stand-in for the Flutter host (FlutterBoost), which no registry serves and which doesn't run here:
// a plain Activity; the builder puts its four values in the Intent's extras.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;
import java.util.HashMap;
import java.util.Map;

/**
 * The real FlutterBoostActivity extends Flutter's FlutterActivity and hosts a Flutter view; this
 * stub renders nothing and only carries the extras the builder sets.
 */
public class FlutterBoostActivity extends Activity {
    public static class CachedEngineIntentBuilder {
        private final Intent extras = new Intent();
        private final Class<? extends FlutterBoostActivity> activityClass;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            extras.putExtra("background_mode", backgroundMode.name());
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            extras.putExtra("destroy_engine_with_activity", destroyEngineWithActivity);
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            extras.putExtra("url", url);
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> urlParams) {
            extras.putExtra("url_param", new HashMap<>(urlParams));
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtras(extras);
        }
    }
}
