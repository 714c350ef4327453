package query;

import account.ContactAccount;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import app.contact.MutableContact;

import common.CursorUtils;

import contacts.Contact;

import entries.ContactPhoto;

import g8.c_2;
import g8.i_2;

import io.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mapping.ContactMapping;

/**
 * Reads contacts: a contact's row, then its data rows of the requested kinds, its raw contacts'
 * identifiers and accounts, built into a Contact by MutableContact.toContact.
 */
public final class ContactQueries {
    /** Whether the photo is the only data asked for: then the contact's thumbnail URI gives it, without data rows. */
    public static boolean needsPhoto(i_2 kinds) {
        return kinds.f.size() == 1 && kinds.f.contains(CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
    }

    public static void loadThumbnail(MutableContact raw, ContentResolver resolver, String uri) {
        if (uri == null) {
            return;
        }
        try (InputStream stream = resolver.openInputStream(Uri.parse(uri))) {
            if (stream != null) {
                raw.photo = new ContactPhoto(Streams.readBytes(stream), null, uri);
            }
        } catch (IOException e) {
            // A thumbnail that cannot be read leaves the contact without a photo.
        }
    }

    /**
     * The contacts by display name that match every filter key given (ids: a list of IDs; name,
     * phone, email: text that the display name, a number or an address contains) and have a raw
     * contact in the account, at most limit of them.
     */
    public static List queryContacts(ContentResolver resolver, Set properties, Map filter, ContactAccount account, Integer limit) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (filter != null) {
            if (filter.get("ids") instanceof List) {
                idIn(clauses, args, (List) filter.get("ids"));
            }
            if (filter.get("name") instanceof String) {
                clauses.add("display_name LIKE ?");
                args.add("%" + filter.get("name") + "%");
            }
            String[][] dataFilters = {{"phone", CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, {"email", CommonDataKinds.Email.CONTENT_ITEM_TYPE}};
            for (String[] dataFilter : dataFilters) {
                if (filter.get(dataFilter[0]) instanceof String) {
                    idIn(clauses, args, contactIds(resolver, ContactsContract.Data.CONTENT_URI, "mimetype = ? AND data1 LIKE ?",
                            dataFilter[1], "%" + filter.get(dataFilter[0]) + "%"));
                }
            }
        }
        if (account != null) {
            idIn(clauses, args, contactIds(resolver, ContactsContract.RawContacts.CONTENT_URI,
                    "account_type = ? AND account_name = ?", account.type, account.name));
        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        if (limit != null) {
            uri = uri.buildUpon().appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, limit.toString()).build();
        }
        return read(resolver, uri, clauses.isEmpty() ? null : String.join(" AND ", clauses), args.toArray(new String[0]),
                properties, account, null);
    }

    /** One contact by ID or lookup key; with an account, only if it has a raw contact there. */
    public static Contact queryContact(ContentResolver resolver, String id, Set properties, ContactAccount account,
            List rawContactIds, boolean isLookupKey) {
        List contacts = read(resolver, ContactsContract.Contacts.CONTENT_URI, isLookupKey ? "lookup = ?" : "_id = ?",
                new String[]{id}, properties, account, rawContactIds);
        if (contacts.isEmpty()) {
            return null;
        }
        Contact contact = (Contact) contacts.get(0);
        return account == null || contact.requestInfo.accounts.contains(account) ? contact : null;
    }

    private static List read(ContentResolver resolver, Uri uri, String selection, String[] args, Set properties,
            ContactAccount account, List rawContactIds) {
        i_2 kinds = Projections.dataKinds(properties);
        boolean needsPhoto = needsPhoto(kinds);
        Map<String, MutableContact> builders = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(uri, Projections.projection(properties, needsPhoto), selection, args,
                "display_name COLLATE NOCASE")) {
            while (cursor != null && cursor.moveToNext()) {
                MutableContact raw = new MutableContact(CursorUtils.getString(cursor, "_id"));
                builders.put(raw.contactId, raw);
                ContactMapping.readRow(cursor, properties, raw);
                if (needsPhoto) {
                    loadThumbnail(raw, resolver, CursorUtils.getString(cursor, "photo_thumb_uri"));
                }
            }
        }
        for (Object chunk : f8.k_2.w0(builders.keySet(), 900)) {
            if (!kinds.f.isEmpty() && !needsPhoto) {
                queryData(resolver, null, (List) chunk, account, rawContactIds, properties,
                        Projections.dataColumns(properties), kinds, builders);
            }
            if (properties.contains("identifiers")) {
                queryIdentifiers(resolver, (List) chunk, builders);
            }
        }
        List<Contact> contacts = new ArrayList<>();
        for (MutableContact raw : builders.values()) {
            raw.accounts = RawContactQueries.queryMetadata(resolver, raw.contactId);
            contacts.add(raw.toContact(properties, resolver));
        }
        return contacts;
    }

    /**
     * Adds the data rows of the given kinds to the builders of their contacts: those of one
     * contact, or of a list of them, and only of the account's raw contacts and of the given raw
     * contacts when those are given. The columns and kinds come from the requested properties.
     */
    public static void queryData(ContentResolver resolver, String contactId, List contactIds, ContactAccount account,
            List rawContactIds, Set properties, c_2 columns, i_2 kinds, Map builders) {
        List<String> args = new ArrayList<>(kinds.f);
        StringBuilder selection = new StringBuilder("mimetype IN (").append(placeholders(kinds.f)).append(")");
        if (contactId != null) {
            selection.append(" AND contact_id = ?");
            args.add(contactId);
        }
        if (contactIds != null) {
            selection.append(" AND contact_id IN (").append(placeholders(contactIds)).append(")");
            args.addAll(contactIds);
        }
        if (account != null) {
            selection.append(" AND account_type = ? AND account_name = ?");
            args.add(account.type);
            args.add(account.name);
        }
        if (rawContactIds != null && !rawContactIds.isEmpty()) {
            selection.append(" AND raw_contact_id IN (").append(placeholders(rawContactIds)).append(")");
            for (Object rawContactId : rawContactIds) {
                args.add(rawContactId.toString());
            }
        }
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, columns.toArray(new String[0]),
                selection.toString(), args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                MutableContact raw = (MutableContact) builders.get(CursorUtils.getString(cursor, "contact_id"));
                if (raw != null) {
                    ContactMapping.readData(cursor, raw);
                }
            }
        }
    }

    /** Adds each raw contact of the contacts to its contact's lookup info: its ID, account and source ID. */
    public static void queryIdentifiers(ContentResolver resolver, List contactIds, Map builders) {
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"_id", "contact_id", "account_type", "account_name", "sourceid"},
                "contact_id IN (" + placeholders(contactIds) + ")", (String[]) contactIds.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                MutableContact raw = (MutableContact) builders.get(CursorUtils.getString(cursor, "contact_id"));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", CursorUtils.getString(cursor, "_id"));
                info.put("accountType", CursorUtils.getString(cursor, "account_type"));
                info.put("accountName", CursorUtils.getString(cursor, "account_name"));
                info.put("sourceId", CursorUtils.getString(cursor, "sourceid"));
                raw.rawContactInfos.add(info);
            }
        }
    }

    private static Set<String> contactIds(ContentResolver resolver, Uri uri, String selection, String... args) {
        Set<String> ids = new LinkedHashSet<>();
        try (Cursor cursor = resolver.query(uri, new String[]{"contact_id"}, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(CursorUtils.getString(cursor, "contact_id"));
            }
        }
        return ids;
    }

    private static void idIn(List<String> clauses, List<String> args, Collection ids) {
        clauses.add("_id IN (" + placeholders(ids) + ")");
        for (Object id : ids) {
            args.add(String.valueOf(id));
        }
    }

    private static String placeholders(Collection items) {
        return String.join(",", Collections.nCopies(items.size(), "?"));
    }
}
