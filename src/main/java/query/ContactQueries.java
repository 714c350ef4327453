package query;

import account.ContactAccount;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.contact.MutableContact;

import common.CursorUtils;

import contacts.Contact;

import entries.ContactPhoto;
import entries.DataKind;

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

import kotlin.collections.CollectionsKt;

import mapping.ContactMapping;

/** Reads contacts: their rows, then data rows of the requested kinds, identifiers and accounts. */
public final class ContactQueries {
    /** Whether the photo is the only data asked for: the contact's thumbnail URI then gives it, without data rows. */
    public static boolean needsPhoto(Set kinds) {
        return kinds.size() == 1 && kinds.contains(DataKind.PHOTO.mimeType);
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
     * The contacts, by display name, that match each filter key given (ids: a list of IDs; name,
     * phone, email: text in the display name, a number, an address) and have a raw contact in the
     * account; at most limit of them.
     */
    public static List queryContacts(ContentResolver resolver, Set properties, Map filter, ContactAccount account, Integer limit) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        Map<String, Object> filters = filter == null ? Collections.emptyMap() : filter;
        if (filters.get("ids") instanceof List) {
            in(clauses, args, "_id", (List) filters.get("ids"));
        }
        if (filters.get("name") instanceof String) {
            clauses.add("display_name LIKE ?");
            args.add("%" + filters.get("name") + "%");
        }
        for (String key : new String[] {"phone", "email"}) {
            if (filters.get(key) instanceof String) {
                in(clauses, args, "_id", contactIds(resolver, ContactsContract.Data.CONTENT_URI, "mimetype = ? AND data1 LIKE ?",
                        DataKind.valueOf(key.toUpperCase()).mimeType, "%" + filters.get(key) + "%"));
            }
        }
        if (account != null) {
            in(clauses, args, "_id", contactIds(resolver, ContactsContract.RawContacts.CONTENT_URI,
                    "account_type = ? AND account_name = ?", account.type, account.name));
        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        if (limit != null) {
            uri = uri.buildUpon().appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, limit.toString()).build();
        }
        return read(resolver, uri, clauses, args, properties, account, null);
    }

    /** One contact by ID or lookup key; with an account, only if it has a raw contact there. */
    public static Contact queryContact(ContentResolver resolver, String id, Set properties, ContactAccount account,
            List rawContactIds, boolean isLookupKey) {
        List<String> args = new ArrayList<>(List.of(id));
        List contacts = read(resolver, ContactsContract.Contacts.CONTENT_URI, List.of(isLookupKey ? "lookup = ?" : "_id = ?"),
                args, properties, account, rawContactIds);
        Contact contact = contacts.isEmpty() ? null : (Contact) contacts.get(0);
        return contact == null || account == null || contact.requestInfo.accounts.contains(account) ? contact : null;
    }

    private static List read(ContentResolver resolver, Uri uri, List<String> clauses, List<String> args, Set properties,
            ContactAccount account, List rawContactIds) {
        Set kinds = Projections.dataKinds(properties);
        boolean needsPhoto = needsPhoto(kinds);
        Map<String, MutableContact> builders = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(uri, Projections.projection(properties, needsPhoto),
                clauses.isEmpty() ? null : String.join(" AND ", clauses), args.toArray(new String[0]), "display_name COLLATE NOCASE")) {
            while (cursor != null && cursor.moveToNext()) {
                MutableContact raw = new MutableContact(CursorUtils.getString(cursor, "_id"));
                builders.put(raw.contactId, raw);
                ContactMapping.readRow(cursor, properties, raw);
                if (needsPhoto) {
                    loadThumbnail(raw, resolver, CursorUtils.getString(cursor, "photo_thumb_uri"));
                }
            }
        }
        for (Object chunk : CollectionsKt.chunked(builders.keySet(), 900)) {
            if (!kinds.isEmpty() && !needsPhoto) {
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
     * Adds the data rows of the kinds to their contacts' builders: rows of one contact or of a list
     * of them, of the account's raw contacts and of the given raw contacts when those are given.
     */
    public static void queryData(ContentResolver resolver, String contactId, List contactIds, ContactAccount account,
            List rawContactIds, Set properties, List<String> columns, Set kinds, Map builders) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        in(clauses, args, "mimetype", kinds);
        in(clauses, args, "contact_id", contactId != null ? List.of(contactId) : contactIds);
        in(clauses, args, "account_type", account == null ? null : List.of(account.type));
        in(clauses, args, "account_name", account == null ? null : List.of(account.name));
        in(clauses, args, "raw_contact_id", rawContactIds == null || rawContactIds.isEmpty() ? null : rawContactIds);
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, columns.toArray(new String[0]),
                String.join(" AND ", clauses), args.toArray(new String[0]), null)) {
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
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        in(clauses, args, "contact_id", contactIds);
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"_id", "contact_id", "account_type", "account_name", "sourceid"}, clauses.get(0),
                args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", CursorUtils.getString(cursor, "_id"));
                info.put("accountType", CursorUtils.getString(cursor, "account_type"));
                info.put("accountName", CursorUtils.getString(cursor, "account_name"));
                info.put("sourceId", CursorUtils.getString(cursor, "sourceid"));
                ((MutableContact) builders.get(CursorUtils.getString(cursor, "contact_id"))).rawContactInfos.add(info);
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

    /** Adds "column IN (?, ...)" with the values as its arguments; nothing for null values. */
    private static void in(List<String> clauses, List<String> args, String column, Collection values) {
        if (values != null) {
            clauses.add(column + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")");
            for (Object value : values) {
                args.add(String.valueOf(value));
            }
        }
    }
}
