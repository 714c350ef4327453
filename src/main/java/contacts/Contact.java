/*
 * Holds one contact's fields and turns them into the two shapes the plug-in needs:
 * content-provider data rows for the insert screen, and a nested map for replies. lists() fixes
 * the order of the nine entry lists. Both dataRows and toMap walk that order, so it must line up
 * with DataKind.LISTS and EntryLists.keys.
 */
package contacts;

import android.content.ContentValues;
import android.provider.ContactsContract;

import entries.ContactName;
import entries.ContactPhoto;
import entries.DataEntry;
import entries.DataKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import provider.EntryLists;

/** A contact as the plug-in reads and writes it; toMap gives the map format that ContactMapping.fromMap reads. */
public final class Contact {
    public final String id;
    public final String displayName;
    public final ContactPhoto photo;
    public final ContactName name;
    public final List phones;
    public final List emails;
    public final List addresses;
    public final List organizations;
    public final List websites;
    public final List socialMedias;
    public final List events;
    public final List relations;
    public final List notes;
    public final ContactExtras extras;
    public final RequestInfo requestInfo;

    public Contact(String id, String displayName, ContactPhoto photo, ContactName name, List phones, List emails,
            List addresses, List organizations, List websites, List socialMedias, List events, List relations,
            List notes, ContactExtras extras, RequestInfo requestInfo) {
        this.id = id;
        this.displayName = displayName;
        this.photo = photo;
        this.name = name;
        this.phones = phones;
        this.emails = emails;
        this.addresses = addresses;
        this.organizations = organizations;
        this.websites = websites;
        this.socialMedias = socialMedias;
        this.events = events;
        this.relations = relations;
        this.notes = notes;
        this.extras = extras;
        this.requestInfo = requestInfo;
    }

    /**
     * The set bits of defaults mark the fields, in the order above, that take their defaults (null,
     * or an empty list); the others are id, displayName and phones as given.
     */
    public Contact(String id, String displayName, List phones, int defaults) {
        // For example, defaults 1 drops the id and keeps displayName and phones. Defaults 18 (2 |
        // 16) drops displayName and replaces phones with an empty list. Bits 4 and 8 change
        // nothing, since photo and name are null here either way.
        this((defaults & 1) != 0 ? null : id, (defaults & 2) != 0 ? null : displayName, null, null,
                (defaults & 16) != 0 ? CollectionsKt.emptyList() : phones, CollectionsKt.emptyList(),
                CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(),
                CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(),
                CollectionsKt.emptyList(), null, null);
    }

    /** The entry lists, in the order of EntryLists.keys. */
    public List<List> lists() {
        return Arrays.asList(phones, emails, addresses, organizations, websites, socialMedias, events, relations, notes);
    }

    /** The data rows that store the contact: its name with the display name, then each entry. */
    public ArrayList<ContentValues> dataRows() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        // A name row is written when either part is present. With only a display name, an empty
        // NAME entry supplies the row's MIME type, so the display name still has a row to go in.
        if (name != null || displayName != null) {
            ContentValues row = DataKind.NAME.values(name != null ? name : new DataEntry(DataKind.NAME,
                    Collections.emptyMap(), null));
            // DataKind.NAME maps no key to this column, so this is the only place the display name
            // enters the row. When displayName is null, the key is still set and holds null.
            row.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
            rows.add(row);
        }
        List<List> lists = lists();
        // Index i pairs each list with DataKind.LISTS[i]. A list's entries are therefore written
        // with that kind's MIME type and columns, whatever kind the entries themselves carry.
        for (int i = 0; i < lists.size(); i++) {
            for (Object entry : lists.get(i)) {
                rows.add(DataKind.LISTS[i].values((DataEntry) entry));
            }
        }
        return rows;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("displayName", displayName);
        map.put("photo", photo == null ? null : photo.toMap());
        map.put("name", name == null ? null : name.toMap());
        // keys.next() is called once per list, so EntryLists.keys must hold at least nine names,
        // in the order lists() gives.
        Iterator<String> keys = EntryLists.keys.iterator();
        for (List list : lists()) {
            List<Object> maps = new ArrayList<>();
            for (Object entry : list) {
                maps.add(((DataEntry) entry).toMap());
            }
            map.put(keys.next(), maps);
        }
        map.put("extras", extras == null ? null : extras.toMap());
        map.put("metadata", requestInfo == null ? null : requestInfo.toMap());
        return map;
    }
}
