package x1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import s7.k_2;

import t7.m_2;

/**
 * Base of a method-call handler: it handles a call, posts its replies on the main-thread handler
 * and starts activities from the host's Activity.
 */
public abstract class ActivityHost {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Activity activity;

    public abstract void handle(m_2 call, k_2 result) throws Exception;

    public final void success(k_2 result, Object value) {
        mainHandler.post(() -> result.a(value));
    }
}
