package common;

import android.content.Context;

import app.dispatch.DispatchRunnable;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.concurrent.ExecutorService;

import x1.ActivityHost;

/** A handler of the plug-in's calls, run on the plug-in's executor. */
public abstract class MethodHandlerBase extends ActivityHost {
    public final Context context;

    public final ExecutorService executor;

    public MethodHandlerBase(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /** Posts an error reply on the main thread. */
    public final void error(Result result, String message) {
        mainHandler.post(() -> result.error("flutter_contacts_error", message, null));
    }

    /** Handles the call on the executor; a thrown error is answered through DispatchRunnable kind 9. */
    public final void run(MethodCall call, Result result) {
        executor.execute(new DispatchRunnable(this, call, result, 8));
    }
}
