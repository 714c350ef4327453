/*
 * Stores a pending photo for a contact made on the insert screen, then answers with the contact's
 * id. It queries RawContacts for a raw contact of that contact and opens that raw contact's
 * display-photo entry for read-write. It then streams the bytes into the entry. A write failure is
 * answered as an error and ends the run.
 */
package c7;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.dispatch.PickerSession;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Kind 2, the only one in use: after the insert screen, writes the photo bytes (none: nothing) to
 * the new contact's first raw contact and answers the contact's ID.
 */
public final class FetchTask implements Runnable {
    public final PickerSession session;

    public final Result result;

    public final String id;

    public final byte[] bytes;

    public final int kind;

    public FetchTask(PickerSession session, Result result, String id, byte[] bytes, int kind) {
        this.session = session;
        this.result = result;
        this.id = id;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (bytes != null) {
            ContentResolver resolver = session.context.getContentResolver();
            // Stays null when the contact has no raw contact, in which case the photo is skipped
            // and the id is still answered.
            Long rawContactId = null;
            try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"},
                    "contact_id = ?", new String[]{id}, null)) {
                // With a null sort order, the provider's default order decides which raw contact
                // comes first. A null cursor is treated like an empty one.
                if (cursor != null && cursor.moveToFirst()) {
                    rawContactId = cursor.getLong(0);
                }
            }
            if (rawContactId != null) {
                Uri photoUri = Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                        ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
                try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(photoUri, "rw");
                     FileOutputStream stream = descriptor.createOutputStream()) {
                    stream.write(bytes);
                } catch (IOException e) {
                    // Returning here skips the success reply, so the caller gets one answer, the
                    // error.
                    session.error(result, "Failed to write the photo: " + e.getMessage());
                    return;
                }
            }
        }
        session.success(result, id);
    }
}
