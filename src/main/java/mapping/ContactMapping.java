/*
 * Converts between the plugin's map form and Contact objects, and fills a MutableContact from
 * provider cursors. fromMap walks EntryLists.keys in step with DataKind.LISTS and passes the nine
 * resulting lists positionally to the Contact constructor. readRow copies contact-level columns
 * only for the requested properties. readData sends each data row, by its mimetype, to the photo,
 * the name or one of the nine lists.
 */
package mapping;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.contact.MutableContact;

import common.CursorUtils;

import contacts.Contact;
import contacts.ContactExtras;

import entries.ContactName;
import entries.ContactPhoto;
import entries.DataKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import provider.EntryLists;

/** Between the map format and contacts, and from provider rows into a contact's builder. */
public final class ContactMapping {
    /** A contact from its map: the keys that Contact.toMap writes, of which extras gives only favorite, ringtone and voicemail. */
    public static Contact fromMap(Map map) {
        List<List> lists = new ArrayList<>();
        for (String key : EntryLists.keys) {
            // lists.size() is the index of the current key, so "phones" at index 0 is read with
            // DataKind.LISTS[0]; this relies on both having the same order.
            DataKind kind = DataKind.LISTS[lists.size()];
            List<Object> entries = new ArrayList<>();
            // A missing or non-list value gives an empty list, not null.
            if (map.get(key) instanceof List) {
                for (Object entry : (List) map.get(key)) {
                    entries.add(kind.fromMap((Map) entry));
                }
            }
            lists.add(entries);
        }
        // name, photo and extras are each null when absent, and so is the matching constructor
        // argument.
        Map name = (Map) map.get("name");
        Map photo = (Map) map.get("photo");
        Map extras = (Map) map.get("extras");
        return new Contact((String) map.get("id"), (String) map.get("displayName"),
                photo == null ? null : new ContactPhoto((byte[]) photo.get("thumbnail"), (byte[]) photo.get("fullSize"), null),
                name == null ? null : (ContactName) DataKind.NAME.fromMap(name), lists.get(0), lists.get(1), lists.get(2),
                lists.get(3), lists.get(4), lists.get(5), lists.get(6), lists.get(7), lists.get(8),
                extras == null ? null : new ContactExtras((Boolean) extras.get("isFavorite"),
                        (String) extras.get("customRingtone"), (Boolean) extras.get("sendToVoicemail"), null, null, null),
                null);
    }

    /** Reads a contact row: the display name, and the columns of the requested properties (Projections.projection). */
    public static void readRow(Cursor cursor, Set properties, MutableContact raw) {
        raw.displayName = CursorUtils.getString(cursor, "display_name");
        if (properties.contains("identifiers")) {
            raw.lookupKey = CursorUtils.getString(cursor, "lookup");
        }
        if (properties.contains("favorite")) {
            // Only a starred value of exactly 1 counts as favorite; 0 or a null column gives
            // false.
            raw.isFavorite = Long.valueOf(1).equals(CursorUtils.getLong(cursor, "starred"));
        }
        if (properties.contains("ringtone")) {
            raw.customRingtone = CursorUtils.getString(cursor, "custom_ringtone");
        }
        if (properties.contains("sendToVoicemail")) {
            raw.sendToVoicemail = Long.valueOf(1).equals(CursorUtils.getLong(cursor, "send_to_voicemail"));
        }
        if (properties.contains("timestamp")) {
            raw.lastUpdatedTimestamp = CursorUtils.getLong(cursor, "contact_last_updated_timestamp");
        }
    }

    /** Adds a data row to the contact: the first name row is its name, a photo row its thumbnail, the others go to their lists. */
    public static void readData(Cursor cursor, MutableContact raw) {
        DataKind kind = DataKind.of(CursorUtils.getString(cursor, "mimetype"));
        if (kind == DataKind.PHOTO) {
            // A missing data15 column, or a null blob in it, leaves the photo unset.
            int index = cursor.getColumnIndex("data15");
            byte[] thumbnail = index < 0 ? null : cursor.getBlob(index);
            if (thumbnail != null) {
                // contactId must parse as a long; the stored URI points at the contact's photo
                // directory.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(raw.contactId));
                raw.photo = new ContactPhoto(thumbnail, null,
                        Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString());
            }
        } else if (kind == DataKind.NAME) {
            // Later name rows are ignored, so the first one read wins.
            if (raw.name == null) {
                raw.name = (ContactName) kind.read(cursor);
            }
        } else if (kind != null) {
            // The array order must match DataKind.LISTS, because the kind's index there picks the
            // list; the kind at index 0 goes to raw.phones.
            List[] lists = {raw.phones, raw.emails, raw.addresses, raw.organizations, raw.websites, raw.socialMedias,
                    raw.events, raw.relations, raw.notes};
            lists[Arrays.asList(DataKind.LISTS).indexOf(kind)].add(kind.read(cursor));
        }
    }
}
