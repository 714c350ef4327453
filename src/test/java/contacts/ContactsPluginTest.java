/*
 * Tests ContactsPlugin method calls from start to finish against a ContactsProvider subclass
 * registered with Robolectric. The calls carry JSON arguments, and each reply is a map holding
 * "result", "error" or "notImplemented". Phone records the operation count of every applyBatch and
 * can make the raw-contact ID lookup return null. The tests cover a full field round trip, lookup
 * keys, raw-contact filters, batched inserts, query filters and limits, the profile, deletion and
 * error messages.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import device.ContactsProvider;

import example.ContactsExample;
import example.ContactsExample.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsPluginTest {
    /** The stand-in, recording batch sizes; hideIds makes the raw contacts' contact ID lookup find nothing. */
    public static class Phone extends ContactsProvider {
        /**
         * These are static so the test can reach the state of the provider instance that
         * Robolectric creates, and setUp resets them because they outlive each test.
         */
        static List<Integer> batches = new ArrayList<>();
        static boolean hideIds;

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws android.content.OperationApplicationException {
            batches.add(operations.size());
            return super.applyBatch(operations);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns null only for /raw_contacts queries with a two-column projection, and only
            // while hideIds is set. All other queries pass through.
            return hideIds && uri.getPath().equals("/raw_contacts") && projection.length == 2 ? null : super.query(uri, projection, selection, args, sort);
        }
    }

    private Phone phone;
    private ContactsPlugin plugin;

    @Before
    public void setUp() {
        Phone.batches.clear();
        Phone.hideIds = false;
        // Keeps the provider so that deletesContacts can query the data table directly.
        phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        plugin = new ContactsPlugin(RuntimeEnvironment.getApplication(), null);
    }

    /** The reply to a call whose arguments are JSON with ' for ". */
    private Map<String, Object> call(String method, String json) {
        return ContactsExample.call(plugin, method, new Json(json.replace('\'', '"')).value(null));
    }

    /**
     * Fails with the whole reply as its message when there is no "result". The result may still be
     * null, as getProfile shows.
     */
    private Object ok(String method, String json) {
        Map<String, Object> reply = call(method, json);
        assertTrue(reply.toString(), reply.containsKey("result"));
        return reply.get("result");
    }

    /**
     * Requires the error code "flutter_contacts_error" and returns only the message.
     */
    private String error(String method, String json) {
        Map error = (Map) call(method, json).get("error");
        assertEquals("flutter_contacts_error", error.get("code"));
        return (String) error.get("message");
    }

    /**
     * more is spliced inside the contact object, so it must be empty or start with a comma.
     */
    private String create(String name, String more) {
        return (String) ok("createContact", "{'contact': {'displayName': '" + name + "'" + more + "}}");
    }

    private List<Map> contacts(String json) {
        return (List<Map>) ok("getContacts", json);
    }

    @Test
    public void roundTripsTheMapFormat() {
        String contact = "{'displayName': 'Ann Lee', 'name': {'first': 'Ann', 'last': 'Lee'},"
                + " 'phones': [{'number': '+1 555 0101', 'isPrimary': true, 'label': 'mobile', 'customLabel': null},"
                + " {'number': '+1 555 0102', 'isPrimary': false, 'label': 'custom', 'customLabel': 'boat'}],"
                + " 'emails': [{'address': 'ann@a.org', 'isPrimary': false, 'label': 'work', 'customLabel': null},"
                + " {'address': 'ann@b.org', 'isPrimary': false, 'label': 'home', 'customLabel': null}],"
                + " 'addresses': [{'formatted': '1 Main St', 'city': 'Springfield', 'label': 'home', 'customLabel': null}],"
                + " 'organizations': [{'company': 'Acme', 'title': 'CTO'}],"
                + " 'websites': [{'url': 'https://ann.example', 'label': 'blog', 'customLabel': null}],"
                + " 'socialMedias': [{'username': 'annlee', 'label': 'skype', 'customLabel': null}],"
                + " 'events': [{'date': '1990-04-01', 'label': 'birthday', 'customLabel': null}],"
                + " 'relations': [{'name': 'Bob', 'label': 'spouse', 'customLabel': null}], 'notes': [{'note': 'Met at work'}],"
                + " 'photo': {'thumbnail': 'AQID', 'fullSize': null, 'uri': null}}";
        String id = (String) ok("createContact", "{'contact': " + contact + "}");
        Map read = (Map) ok("getContact", "{'id': '" + id + "', 'properties': " + allProperties() + "}");
        Map sent = (Map) new Json(contact.replace('\'', '"')).value(null);
        // Only keys that were sent are compared, as JSON text, so fields added on read, such as
        // id, are ignored.
        for (Object key : sent.keySet()) {
            // A null uri is dropped from the sent photo and any uri string from the read one,
            // because reading fills in a uri that was not sent.
            assertEquals(key.toString(), Json.write(sent.get(key)).replaceAll(", \"uri\": null", ""),
                    Json.write(read.get(key)).replaceAll(", \"uri\": \"[^\"]*\"", ""));
        }
    }

    private static String allProperties() {
        // Asks for the thumbnail but not the full-size photo, which matches the photo sent with
        // fullSize null.
        return "['name', 'phone', 'email', 'address', 'organization', 'website', 'socialMedia', 'event', 'relation', 'note', 'photoThumbnail']";
    }

    @Test
    public void getsByLookupKey() {
        String id = create("Ann", "");
        // The identifiers property exposes extras.lookup, which holds lookupKey and the list of
        // raw contacts.
        Map lookup = (Map) ((Map) ((Map) ok("getContact", "{'id': '" + id + "', 'properties': ['identifiers']}")).get("extras")).get("lookup");
        // With lookup true, the id argument is treated as a lookup key and resolves to the same
        // contact ID.
        Map byKey = (Map) ok("getContact", "{'id': '" + lookup.get("lookupKey") + "', 'lookup': true}");
        assertEquals(id, byKey.get("id"));
        assertEquals(1, ((List) lookup.get("rawContacts")).size());
    }

    @Test
    public void getsOnlyTheDataOfTheGivenRawContactsSentAsIntegers() {
        String ann = create("Ann", ", 'phones': [{'number': '555 0101'}]");
        String bo = create("Bo", ", 'phones': [{'number': '555 0202'}]");
        for (String rawOf : new String[] {ann, bo}) {
            Map lookup = (Map) ((Map) ((Map) ok("getContact", "{'id': '" + rawOf + "', 'properties': ['identifiers']}")).get("extras")).get("lookup");
            // Raw contact IDs come back as strings but are placed in the JSON below unquoted, so
            // they arrive as integers.
            String rawId = (String) ((Map) ((List) lookup.get("rawContacts")).get(0)).get("id");
            Map read = (Map) ok("getContact", "{'id': '" + ann + "', 'properties': ['phone'], 'rawContactIds': [" + rawId + "]}");
            // Reading Ann restricted to Bo's raw contact yields no phones, while Ann's own raw ID
            // yields her one phone.
            assertEquals(rawOf.equals(ann) ? 1 : 0, ((List) read.get("phones")).size());
        }
    }

    @Test
    public void insertsInFlushesOfWholeContacts() {
        StringBuilder phones = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            // Builds 80 phones numbered 1000 to 1079, so each contact needs 82 operations.
            phones.append(i == 0 ? "" : ",").append("{'number': '").append(1000 + i).append("'}");
        }
        String contacts = "";
        for (String name : new String[] {"Cy", "Al", "Bo"}) {
            contacts += (contacts.isEmpty() ? "" : ",") + "{'displayName': '" + name + "', 'phones': [" + phones + "]}";
        }
        List ids = (List) ok("insertContacts", "{'contacts': [" + contacts + "]}");
        // 82 operations a contact: the raw contact, its name and 80 phones.
        assertEquals(List.of(164, 82), Phone.batches);
        List<Map> read = contacts("{'properties': ['phone']}");
        // IDs come back in input order (Cy, Al, Bo), while getContacts returns Al, Bo, Cy, hence
        // indexes 1, 2, 0.
        assertEquals(List.of(ids.get(1), ids.get(2), ids.get(0)), List.of(read.get(0).get("id"), read.get(1).get("id"), read.get(2).get("id")));
        // read.get(2) is Cy, whose 80 phones all survive the split into two batches.
        assertEquals(80, ((List) read.get(2).get("phones")).size());
    }

    @Test
    public void getContactsByPropertiesFilterAccountAndLimit() {
        create("Ann", ", 'phones': [{'number': '555 0101'}]");
        create("Bob", ", 'emails': [{'address': 'bob@b.org'}], 'extras': {'isFavorite': true}");
        // Cy is stored under a named account, which the account query below matches.
        ok("createContact", "{'contact': {'displayName': 'Cy'}, 'account': {'type': 'com.work', 'name': 'me@work'}}");
        // Phone and email filters match part of the value, so '0101' finds Ann's '555 0101'.
        assertEquals("Ann", contacts("{'filter': {'phone': '0101'}}").get(0).get("displayName"));
        assertEquals("Bob", contacts("{'filter': {'email': 'bob@', 'name': 'o'}}").get(0).get("displayName"));
        assertEquals("Cy", contacts("{'account': {'type': 'com.work', 'name': 'me@work'}}").get(0).get("displayName"));
        // The limit caps the three stored contacts to 2.
        assertEquals(2, contacts("{'limit': 2}").size());
        Map bob = contacts("{'properties': ['favorite', 'email'], 'filter': {'name': 'Bob'}}").get(0);
        assertEquals(true, ((Map) bob.get("extras")).get("isFavorite"));
        assertEquals(1, ((List) bob.get("emails")).size());
        // Emails that were not requested still come back as an empty list rather than missing.
        assertEquals(List.of(), contacts("{}").get(0).get("emails"));
    }

    @Test
    public void getsTheProfile() {
        // With no profile stored, the result is null, not an error.
        assertNull(ok("getProfile", "{}"));
        ContactsExample.setProfile(RuntimeEnvironment.getApplication().getContentResolver(), Map.of("displayName", "Me", "phone", "555"));
        Map profile = (Map) ok("getProfile", "{}");
        assertEquals("Me", profile.get("displayName"));
        assertEquals("555", ((Map) ((List) profile.get("phones")).get(0)).get("number"));
        // The stored profile does not appear among the ordinary contacts.
        assertEquals(List.of(), contacts("{}"));
    }

    @Test
    public void deletesContacts() {
        String ann = create("Ann", "");
        String bob = create("Bob", "");
        String cy = create("Cy", "");
        ok("deleteContacts", "{'ids': ['" + ann + "', '" + cy + "']}");
        assertEquals(1, contacts("{}").size());
        ok("deleteContact", "{'id': '" + bob + "'}");
        assertEquals(List.of(), contacts("{}"));
        // Deleting contacts also leaves no rows in the data table.
        assertEquals(0, phone.query(ContactsContract.Data.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void answersErrors() {
        // An unknown ID gives an error message that names the ID.
        assertEquals("Contact with ID 7 not found", error("getContact", "{'id': '7'}"));
        Phone.hideIds = true;
        // With hideIds on, the raw-contact ID lookup returns null, and the error counts the 2 raw
        // contacts whose IDs were missing.
        assertEquals("Failed to get contact IDs for 2 raw contact(s)", error("insertContacts", "{'contacts': [{'displayName': 'A'}, {'displayName': 'B'}]}"));
        // A non-numeric limit fails inside the handler, and the message is prefixed with the
        // method name.
        assertTrue(error("getContacts", "{'limit': 'ten'}").startsWith("Failed to handle getContacts: "));
        // Here the plugin was built with no activity, and pickContact answers with notImplemented.
        assertEquals(Map.of("notImplemented", true), call("pickContact", "{}"));
    }
}
