package tasks;

import app.contacts.ChangeType;
import app.contacts.ContactChange;
import app.contacts.ContactSyncer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loader.ContactLoader;

import sync.ResultCallback;

/**
 * Kind 12, the only one in use: reads a new snapshot, stores it in the syncer, and delivers the
 * contacts added, updated and removed since the stored one on the syncer's handler; no change
 * delivers nothing.
 */
public final class BackgroundTask implements Runnable {
    public final ContactSyncer syncer;

    public final int kind;

    /**
     * stored is the snapshot stored when the change was seen; the task compares with the syncer's
     * snapshot when it runs, which an earlier task of a burst of changes may have replaced.
     */
    public BackgroundTask(ContactSyncer syncer, int kind, Map stored) {
        this.syncer = syncer;
        this.kind = kind;
    }

    @Override
    public void run() {
        Map previous = syncer.contacts;
        Map<String, Long> current = ((ContactLoader) syncer.loader.getValue()).loadContacts();
        syncer.contacts = current;
        List<ContactChange> changes = new ArrayList<>();
        for (Map.Entry<String, Long> contact : current.entrySet()) {
            if (!previous.containsKey(contact.getKey())) {
                changes.add(new ContactChange(ChangeType.ADDED, contact.getKey()));
            } else if (!contact.getValue().equals(previous.get(contact.getKey()))) {
                changes.add(new ContactChange(ChangeType.UPDATED, contact.getKey()));
            }
        }
        for (Object id : previous.keySet()) {
            if (!current.containsKey(id)) {
                changes.add(new ContactChange(ChangeType.REMOVED, (String) id));
            }
        }
        if (!changes.isEmpty()) {
            syncer.handler.post(() -> {
                ResultCallback callback = syncer.callback;
                if (callback != null) {
                    callback.onResult(changes);
                }
            });
        }
    }
}
