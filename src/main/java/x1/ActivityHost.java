package x1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Base of a method-call handler: it handles a call, posts its replies on the main-thread handler
 * and starts activities from the host's Activity.
 */
public abstract class ActivityHost {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Activity activity;

    public abstract void handle(MethodCall call, Result result) throws Exception;

    public final void success(Result result, Object value) {
        mainHandler.post(() -> result.success(value));
    }
}
