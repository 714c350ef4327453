package common;

import android.content.Context;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.ExecutorService;

import s7.k_2;

import t7.m_2;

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
    public final void error(k_2 result, String message) {
        mainHandler.post(() -> result.b("flutter_contacts_error", message, null));
    }

    /** Handles the call on the executor; a thrown error is answered through DispatchRunnable kind 9. */
    public final void run(m_2 call, k_2 result) {
        executor.execute(new DispatchRunnable(this, call, result, 8));
    }
}
