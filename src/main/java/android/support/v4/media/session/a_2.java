package android.support.v4.media.session;

import account.ContactAccount;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import batch.BatchFunction;

import common.CursorUtils;

import contacts.Contact;
import contacts.ContactExtras;

import group.Group;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * List helpers c (Kotlin's build of a list builder) and M (listOf); the contacts plug-in's own: a
 * new contact's operations g and update f, a group I, its size H.
 */
public final class a_2 {
    public static List c(List builder) {
        return CollectionsKt.build(builder);
    }

    public static List M(Object item) {
        return CollectionsKt.listOf(item);
    }

    /**
     * A contact's inserts: its raw contact in the account (none: local storage), then a data row for
     * the name and each entry, referring back to index start. A contact that is neither the call's
     * first (counter) nor its batch's first (queued operations before it) may yield.
     */
    public static ArrayList g(Contact contact, ContactAccount account, int start, int queued, BatchFunction counter) {
        boolean yieldAllowed = counter != null && (Integer) counter.invoke(contact) > 0 && queued > 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account == null ? null : account.type)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account == null ? null : account.name)
                .withYieldAllowed(yieldAllowed)
                .build());
        for (ContentValues row : contact.dataRows()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, start)
                    .withValues(row)
                    .build());
        }
        return operations;
    }

    /** The update that sets a new contact's favorite, ringtone and voicemail flags; null when none is given. */
    public static ContentProviderOperation f(long contactId, Contact contact) {
        ContactExtras extras = contact.extras;
        if (extras == null || (extras.isFavorite == null && extras.customRingtone == null && extras.sendToVoicemail == null)) {
            return null;
        }
        ContentProviderOperation.Builder update = ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        if (extras.isFavorite != null) {
            update.withValue(ContactsContract.Contacts.STARRED, extras.isFavorite ? 1 : 0);
        }
        if (extras.customRingtone != null) {
            update.withValue(ContactsContract.Contacts.CUSTOM_RINGTONE, extras.customRingtone);
        }
        if (extras.sendToVoicemail != null) {
            update.withValue(ContactsContract.Contacts.SEND_TO_VOICEMAIL, extras.sendToVoicemail ? 1 : 0);
        }
        return update.build();
    }

    /** The group with this ID that is not deleted, with its member count when asked; null when there is none. */
    public static Group I(ContentResolver resolver, String groupId, boolean withContactCount) {
        try (Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[]{"_id", "title", "account_type", "account_name"}, "_id = ? AND deleted = 0",
                new String[]{groupId}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String title = CursorUtils.getString(cursor, "title");
            String accountType = CursorUtils.getString(cursor, "account_type");
            String accountName = CursorUtils.getString(cursor, "account_name");
            return new Group(groupId, title == null ? "" : title,
                    accountType != null && accountName != null ? new ContactAccount(accountType, accountName) : null,
                    withContactCount ? H(resolver, groupId) : null);
        }
    }

    /** How many contacts have a membership row for the group. */
    public static int H(ContentResolver resolver, String groupId) {
        Set<String> members = new HashSet<>();
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id"},
                "mimetype = ? AND data1 = ?",
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                members.add(CursorUtils.getString(cursor, "contact_id"));
            }
        }
        return members.size();
    }
}
