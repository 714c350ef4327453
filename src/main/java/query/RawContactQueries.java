package query;

import account.ContactAccount;

import android.accounts.Account;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import common.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/** Reads raw contacts: the default account, a contact's raw contacts in an account, its accounts. */
public final class RawContactQueries {
    /** The account that new contacts go to when none is given; null for the phone's local storage. */
    public static ContactAccount defaultAccount(ContentResolver resolver) {
        Account account = ContactsContract.Settings.getDefaultAccount(resolver);
        return account == null ? null : new ContactAccount(account.type, account.name);
    }

    public static List rawContactIds(ContentResolver resolver, String contactId, ContactAccount account) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"},
                "contact_id = ? AND account_type = ? AND account_name = ?",
                new String[]{contactId, account.type, account.name}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(CursorUtils.getLong(cursor, "_id"));
            }
        }
        return ids;
    }

    /** The accounts of the contact's raw contacts, each once; raw contacts without an account add none. */
    public static List queryMetadata(ContentResolver resolver, String contactId) {
        List<ContactAccount> accounts = new ArrayList<>();
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"account_type", "account_name"}, "contact_id = ?", new String[]{contactId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String type = CursorUtils.getString(cursor, "account_type");
                String name = CursorUtils.getString(cursor, "account_name");
                if (type != null && name != null && !accounts.contains(new ContactAccount(type, name))) {
                    accounts.add(new ContactAccount(type, name));
                }
            }
        }
        return accounts;
    }
}
