/*
 * Shared state for contact syncing that ContactChangeTask instances read and write: the loaded
 * contacts map, the result callback, the handler and executors that tasks are posted to, and a
 * lazily built loader. The constructor rejects a null context, executor or handler with
 * NullPointerException. The scheduler and callback may be null, and a null callback makes tasks 1
 * to 3 do nothing.
 */
package app.contacts;

import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import jobs.SyncJob;

import lazy.LazyValue;

import loader.ContactLoaderSupplier;

import sync.ResultCallback;

public final class ContactSyncer {
    public final Context context;
    public Map contacts;
    public ResultCallback callback;
    public SyncJob pendingSync;
    public final Handler handler;
    public final boolean ready;
    public final ExecutorService executor;
    public final ScheduledExecutorService scheduler;
    public ScheduledFuture refreshFuture;
    public final LazyValue loader;

    public ContactSyncer(Context context, ExecutorService executor, Handler handler, ScheduledExecutorService scheduler, boolean ready, ResultCallback callback) {
        context.getClass();
        executor.getClass();
        handler.getClass();
        this.context = context;
        this.executor = executor;
        this.handler = handler;
        this.scheduler = scheduler;
        this.ready = ready;
        this.callback = callback;
        // The loader supplier gets a reference to this syncer and is created last, after every
        // field it could read has been set.
        loader = new LazyValue(new ContactLoaderSupplier(2, this));
    }
}
