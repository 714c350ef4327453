package u2;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.HashMap;
import java.util.Map;

import x1.ActivityHost;

/** A handler whose activity results go to the listener registered for their request code. */
public abstract class ActivityResultRouter extends ActivityHost {
    public final Map<Integer, ActivityResultListener> routes = new HashMap<>();

    /** Hands the result to the listener of its request code; false when none is registered. */
    public static boolean handleResult(ActivityResultRouter router, int requestCode, int resultCode, Intent returned) {
        ActivityResultListener listener = router.routes.get(requestCode);
        return listener != null && listener.onActivityResult(requestCode, resultCode, returned);
    }
}
