/*
 * Runnable that performs one step of contact syncing against a shared ContactSyncer, chosen by id.
 * Id 0 loads the contacts map through the syncer's lazily built loader. Id 1, when a callback is
 * set, posts an id 2 task to the handler if the syncer is not ready, or otherwise hands the loaded
 * map to the executor as a background task. Ids 2 and 3 deliver a null result to the callback.
 */
package app.contacts;

import java.util.Map;

import loader.ContactLoader;
import sync.ResultCallback;
import tasks.BackgroundTask;

public final class ContactChangeTask implements Runnable {
    public final int id;
    public final ContactSyncer syncer;

    public ContactChangeTask(ContactSyncer syncer, int id) {
        this.id = id;
        this.syncer = syncer;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // getValue() supplies the loader from the LazyValue, and the getClass() call stops
                // the task with NullPointerException if that value is null.
                ContactLoader load = (ContactLoader) this.syncer.loader.getValue();
                load.getClass();
                ContactSyncer contactSyncer = this.syncer;
                // Task 1 reads this field later and schedules nothing while it is still null.
                contactSyncer.contacts = (Map)load.loadContacts();
                break;
            case 1: {
                ResultCallback callback = this.syncer.callback;
                var handler = this.syncer.handler;
                if (callback != null) {
                    if (!this.syncer.ready) {
                        handler.post(new ContactChangeTask(this.syncer, 2));
                        break;
                    }
                    if (!this.syncer.ready) {
                        handler.post(new ContactChangeTask(this.syncer, 3));
                        break;
                    }
                    // If loading has not finished, nothing is scheduled and the callback is not
                    // called.
                    Map contactMap = this.syncer.contacts;
                    if (contactMap != null) {
                        var executor = this.syncer.executor;
                        var contactsChangedTask = new BackgroundTask(this.syncer, 12, contactMap);
                        executor.execute(contactsChangedTask);
                    }
                    break;
                }
                break;
            }
            case 2:
                ResultCallback callback = this.syncer.callback;
                if (callback != null) {
                    callback.onResult(null);
                    break;
                }
                break;
            // Any id other than 0, 1 or 2 lands here and behaves like id 2.
            default:
                // id=3
                ResultCallback contactCallback = this.syncer.callback;
                if (contactCallback != null) {
                    contactCallback.onResult(null);
                    break;
                }
                break;
        }
    }
}
