package jobs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import app.contacts.ContactChangeTask;
import app.contacts.ContactSyncer;

import java.util.concurrent.ExecutorService;

import sync.ResultCallback;

/** Watches the contacts provider for a syncer: each change notification runs ContactChangeTask 1. */
public final class SyncJob extends ContentObserver {
    public final ContactSyncer syncer;

    public SyncJob(ContactSyncer syncer) {
        super(syncer.handler);
        this.syncer = syncer;
    }

    /**
     * listenForChanges: a syncer that delivers to callback, ready when the contacts can be read,
     * its first snapshot (ContactChangeTask 0) and its watch on the contacts.
     */
    public static ContactSyncer listen(Context context, ExecutorService executor, ResultCallback callback) {
        boolean ready = context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        ContactSyncer syncer = new ContactSyncer(context, executor, new Handler(Looper.getMainLooper()), null,
                ready, callback);
        syncer.pendingSync = new SyncJob(syncer);
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                syncer.pendingSync);
        executor.execute(new ContactChangeTask(syncer, 0));
        return syncer;
    }

    @Override
    public void onChange(boolean selfChange) {
        new ContactChangeTask(syncer, 1).run();
    }
}
