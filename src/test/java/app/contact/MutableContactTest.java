/*
 * Tests how MutableContact.toContact turns raw data rows into a Contact. The first test checks
 * de-duplication and ordering of phones, emails and addresses with no resolver and no requested
 * properties. The second test first stores contacts through ContactsPlugin, then has toContact
 * read the full-size photo, debug rows and lookup info back through a ContentResolver. The
 * requested property names decide which of these reads happen.
 */
package app.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.provider.ContactsContract;

import contacts.Contact;
import contacts.ContactsPlugin;

import device.ContactsProvider;

import entries.ContactPhoto;
import entries.DataEntry;
import entries.DataKind;
import entries.PhoneEntry;

import example.ContactsExample;
import example.ContactsExample.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import labels.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MutableContactTest {
    /**
     * Swaps single quotes for double quotes so that test JSON needs no escaping inside Java
     * strings. It then parses the text into a Map and builds the entry with the kind's fromMap.
     */
    private static DataEntry entry(DataKind kind, String json) {
        return kind.fromMap((Map) new Json(json.replace('\'', '"')).value(null));
    }

    /**
     * Collects the value under key from each entry's values map, in list order. An entry without
     * the key adds null, so the "{}" phones below show up as nulls.
     */
    private static List<Object> values(List entries, String key) {
        List<Object> values = new ArrayList<>();
        for (Object entry : entries) {
            values.add(((DataEntry) entry).values.get(key));
        }
        return values;
    }

    @Test
    public void dropsDuplicatesAndSortsPhonesAndEmails() {
        MutableContact raw = new MutableContact("1");
        // Phone input has an exact duplicate "2", a "2" that differs only by its work label, a
        // primary "9" and two entries with no number.
        for (String phone : new String[] {"{'number': '2'}", "{'number': '1'}", "{'number': '2'}", "{'number': '2', 'label': 'work'}",
                "{'number': '9', 'isPrimary': true}", "{}", "{}"}) {
            raw.phones.add(entry(DataKind.PHONE, phone));
        }
        for (String email : new String[] {"{'address': ' A@x.org '}", "{'address': 'a@x.org'}", "{'address': 'b@x.org', 'isPrimary': true}",
                "{'address': ''}", "{'address': ''}"}) {
            raw.emails.add(entry(DataKind.EMAIL, email));
        }
        raw.addresses.add(entry(DataKind.ADDRESS, "{'formatted': '1 Main St'}"));
        raw.addresses.add(entry(DataKind.ADDRESS, "{'formatted': '1 MAIN ST '}"));
        raw.addresses.add(entry(DataKind.ADDRESS, "{'formatted': '1 Main St', 'label': 'work'}"));
        Contact contact = raw.toContact(Set.of(), null);
        // Of 7 phones, 6 remain. The primary comes first, then both numberless entries, then "1",
        // then the two "2"s. Only the exact duplicate "2" is dropped.
        assertEquals(Arrays.asList("9", null, null, "1", "2", "2"), values(contact.phones, "number"));
        // The labelled "2" survives as its own entry and sorts after the unlabelled one.
        assertEquals(new Label("work"), ((PhoneEntry) contact.phones.get(5)).label);
        assertEquals(Arrays.asList("b@x.org", "", "", " A@x.org "), values(contact.emails, "address"));
        // "1 MAIN ST " collapses into "1 Main St", but the copy with a work label is kept, which
        // leaves 2.
        assertEquals(2, contact.addresses.size());
        // With no properties requested, extras stays null, while requestInfo still carries an
        // empty account list.
        assertNull(contact.extras);
        assertEquals(List.of(), contact.requestInfo.accounts);
    }

    @Test
    public void readsTheFullPhotoDebugRowsAndLookupInfoWhenAsked() {
        // Registers the provider under the contacts authority so that the plugin's writes and
        // toContact's resolver reads hit the same provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContactsPlugin plugin = new ContactsPlugin(RuntimeEnvironment.getApplication(), null);
        // The reply's "result" is the new contact's ID. The fullSize text given here is what comes
        // back as the bytes asserted below.
        String withPhoto = (String) ContactsExample.call(plugin, "createContact", new Json(
                "{\"contact\": {\"phones\": [{\"number\": \"1\"}], \"photo\": {\"fullSize\": \"BAUG\"}}}").value(null)).get("result");
        String without = (String) ContactsExample.call(plugin, "createContact", new Json("{\"contact\": {\"displayName\": \"B\"}}").value(null)).get("result");

        MutableContact raw = new MutableContact(withPhoto);
        // Only photoFullRes and debugData are requested, so the full photo and the raw data rows
        // are read but lookup info is not.
        Contact contact = raw.toContact(Set.of("photoFullRes", "debugData"), resolver);
        assertArrayEquals(new byte[] {4, 5, 6}, contact.photo.fullSize);
        // raw carries no photo of its own, so no thumbnail appears; only the full-size image read
        // from the resolver is present.
        assertNull(contact.photo.thumbnail);
        Map debug = contact.extras.debugData;
        // debugData maps each mimetype to its rows, and this test expects the phone rows to come
        // before the photo rows.
        assertEquals(List.of("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/photo"), new ArrayList<>(debug.keySet()));
        assertEquals("1", ((Map) ((List) debug.get("vnd.android.cursor.item/phone_v2")).get(0)).get("data1"));
        assertNull(contact.extras.lookupInfo);

        // Reusing raw shows that a thumbnail already on raw.photo is kept while fullSize is still
        // filled from the resolver.
        raw.photo = new ContactPhoto(new byte[] {1}, null, "thumb");
        raw.lookupKey = "key";
        contact = raw.toContact(Set.of("photoFullRes"), resolver);
        assertArrayEquals(new byte[] {1}, contact.photo.thumbnail);
        assertArrayEquals(new byte[] {4, 5, 6}, contact.photo.fullSize);
        // With lookupKey set, lookupInfo is filled even though only photoFullRes is requested.
        assertEquals("key", contact.extras.lookupInfo.lookupKey);

        raw = new MutableContact(without);
        // A contact with no stored photo and no photo on raw gives a null photo.
        assertNull(raw.toContact(Set.of("photoFullRes"), resolver).photo);
        raw.photo = new ContactPhoto(new byte[] {1}, null, "thumb");
        // A thumbnail on raw keeps the photo non-null, but with nothing stored its fullSize stays
        // null.
        assertNull(raw.toContact(Set.of("photoFullRes"), resolver).photo.fullSize);
    }
}
