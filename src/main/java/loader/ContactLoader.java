/*
 * Queries the contacts provider for two columns only, the ID and the last-updated timestamp. It
 * collects them into an insertion-ordered map keyed by ID, and the cursor is closed afterward.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a snapshot of the contacts: each contact's ID with the time it was last updated. */
public final class ContactLoader {
    public final Context context;

    public ContactLoader(Context context) {
        this.context = context;
    }

    public Map<String, Long> loadContacts() {
        Map<String, Long> contacts = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP},
                null, null, null)) {
            // A null cursor yields an empty map rather than an error.
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the ID and 1 is the timestamp.
                contacts.put(cursor.getString(0), cursor.getLong(1));
            }
        }
        return contacts;
    }
}
