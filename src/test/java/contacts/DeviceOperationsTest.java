/*
 * Exercises ContactsPlugin's method-call interface on a Robolectric device whose contacts, media,
 * blocked-number and "icc" authorities are served by registered content providers. Each test sends
 * a method name with JSON arguments through ContactsExample.call and checks either the reply's
 * "result" or its error message. ContactsExample.phone seeds device state that the plugin later
 * reads: accounts, ringtones, the SIM country and SIM contacts. setUp runs before every test, so
 * the groups and contacts a test creates get IDs 1, 2, … in creation order, which the hard-coded
 * IDs below rely on.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.Settings;

import device.ContactsProvider;

import example.ContactsExample;
import example.ContactsExample.Json;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import providers.BlockedNumberProvider;
import providers.IccProvider;
import providers.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class DeviceOperationsTest {
    /**
     * Kept so a test can insert rows straight into the groups table without going through the
     * plugin.
     */
    private ContactsProvider contacts;
    private Activity activity;
    private ContactsPlugin plugin;

    @Before
    public void setUp() {
        // Registered under ContactsContract.AUTHORITY so the plugin's resolver queries reach this
        // provider.
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
        Robolectric.setupContentProvider(IccProvider.class, "icc");
        // Gives every data source an empty MediaInfo, so any media the plugin opens for ringtone
        // metadata has info to report.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup() takes the activity through its start-up callbacks, so it can start other
        // activities that its shadow then records.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings tests check intents started on this activity, so the plugin gets the
        // activity itself as well as the application context.
        plugin = new ContactsPlugin(activity.getApplicationContext(), activity);
    }

    /** JSON with ' for ". */
    private static Object json(String text) {
        // For example, {'a': 'b'} becomes {"a": "b"}. Every apostrophe is replaced, so no argument
        // value can contain one.
        return new Json(text.replace('\'', '"')).value(null);
    }

    private Map<String, Object> call(String method, String arguments) {
        // The reply map holds "result" on success, or "error" holding a map with "message".
        return ContactsExample.call(plugin, method, json(arguments));
    }

    private Object ok(String method, String arguments) {
        Map<String, Object> reply = call(method, arguments);
        // The whole reply is the failure message, so an unexpected error shows its text.
        assertTrue(reply.toString(), reply.containsKey("result"));
        return reply.get("result");
    }

    private String error(String method, String arguments) {
        // Expects a failing call; on a success reply get("error") is null and this throws
        // NullPointerException.
        return (String) ((Map) call(method, arguments).get("error")).get("message");
    }

    private Object phone(String step, String values) {
        // Bypasses the plugin to set up device state and returns the step's "result", such as a
        // new ringtone's URI.
        return ContactsExample.phone(plugin.context, step, (Map) json(values)).get("result");
    }

    /**
     * Two accounts that differ in both type and name, so account matching can tell them apart.
     */
    private static final String HOME = "{'type': 'com.home', 'name': 'me@home'}";
    private static final String WORK = "{'type': 'com.work', 'name': 'me@work'}";

    @Test
    public void keepsMembersInTheGroupsAccount() {
        ok("createGroup", "{'name': 'Family', 'account': " + HOME + "}");
        ok("createGroup", "{'name': 'Club', 'account': " + HOME + "}");
        ok("createContact", "{'contact': {'displayName': 'Ann'}, 'account': " + HOME + "}");
        ok("createContact", "{'contact': {'displayName': 'Bob'}, 'account': " + HOME + "}");
        // Contact 1 ends up in both groups and contact 2 in group 1 only.
        ok("addToGroup", "{'groupId': '1', 'contactIds': ['1', '2']}");
        ok("addToGroup", "{'groupId': '2', 'contactIds': ['1']}");
        // Groups come back ordered by name: Club (id 2) has 1 member and Family (id 1) has 2,
        // giving [1, 2].
        assertEquals(List.of(1, 2), ((List<Map>) ok("getGroups", "{'withContactCount': true}")).stream()
                .map(g -> g.get("contactCount")).toList());
        assertEquals(List.of("Club", "Family"), ((List<Map>) ok("getGroupsOfContact", "{'contactId': '1'}")).stream()
                .map(g -> g.get("name")).toList());
        // After this, group 1 holds only contact 2.
        ok("removeFromGroup", "{'groupId': '1', 'contactIds': ['1']}");
        assertEquals(1, ((Map) ok("getGroup", "{'groupId': '1', 'withContactCount': true}")).get("contactCount"));
        ok("renameGroup", "{'groupId': '1', 'name': 'Kin'}");
        ok("deleteGroup", "{'groupId': '2'}");
        // contactCount is null when it was not requested, not 0. The group keeps its new name and
        // its account.
        assertEquals(List.of(json("{'id': '1', 'name': 'Kin', 'account': " + HOME + ", 'contactCount': null}")),
                ok("getGroupsOfContact", "{'contactId': '2'}"));
        // Contact 1 left group 1 and group 2 was deleted, so it belongs to no group.
        assertEquals(List.of(), ok("getGroupsOfContact", "{'contactId': '1'}"));
    }

    @Test
    public void listsGroupsByAccountWithoutSystemGroups() {
        ok("createGroup", "{'name': 'Family', 'account': " + HOME + "}");
        ok("createGroup", "{'name': 'Work', 'account': " + WORK + "}");
        // The title of each inserted row is the column it flags, so the rows are easy to tell
        // apart. getGroups must leave out all four of them.
        for (String hidden : new String[] {"auto_add", "favorites", "deleted", "group_visible"}) {
            ContentValues values = new ContentValues();
            values.put("title", hidden);
            values.put("group_visible", 1);
            // "group_visible" starts with "group" and gets 0, overriding the 1 set above, which
            // makes a hidden group. The other three get their flag set to 1.
            values.put(hidden, hidden.startsWith("group") ? 0 : 1);
            contacts.insert(ContactsContract.Groups.CONTENT_URI, values);
        }
        assertEquals(2, ((List) ok("getGroups", "{}")).size());
        // The accounts filter keeps only groups in the HOME account.
        assertEquals(List.of("Family"), ((List<Map>) ok("getGroups", "{'accounts': [" + HOME + "]}")).stream()
                .map(g -> g.get("name")).toList());
        // With IDs assigned in insertion order, 5 is the row flagged deleted. getGroup reports it
        // as a null result, not as an error.
        assertNull(ok("getGroup", "{'groupId': '5'}"));
    }

    @Test
    public void answersGroupFailures() {
        // A group created without an account carries a null account.
        assertNull(((Map) ok("createGroup", "{'name': 'Local'}")).get("account"));
        ok("createGroup", "{'name': 'Family', 'account': " + HOME + "}");
        ok("createContact", "{'contact': {'displayName': 'Ann'}, 'account': " + HOME + "}");
        // Bob has no account, so he has no raw contact in HOME.
        ok("createContact", "{'contact': {'displayName': 'Bob'}}");
        assertEquals("Failed to handle addToGroup: Group not found: 9", error("addToGroup", "{'groupId': '9', 'contactIds': ['1']}"));
        // The same unknown group with an empty contactIds list succeeds, so an empty list does not
        // trigger the group lookup.
        ok("addToGroup", "{'groupId': '9', 'contactIds': []}");
        // Group 1 is the account-less "Local" group.
        assertEquals("Failed to handle addToGroup: Group has no account: 1", error("addToGroup", "{'groupId': '1', 'contactIds': ['1']}"));
        // Ann matches the HOME account but Bob does not, so the whole call fails.
        assertEquals("Failed to handle addToGroup: No raw contacts found for contact: 2 matching group account: com.home/me@home",
                error("addToGroup", "{'groupId': '2', 'contactIds': ['1', '2']}"));
        // Ann was not added either, so a failing addToGroup leaves no partial membership.
        assertEquals(0, ((Map) ok("getGroup", "{'groupId': '2', 'withContactCount': true}")).get("contactCount"));
        // Unlike addToGroup, the rename and delete errors carry no "Failed to handle" prefix.
        assertEquals("Group not found or could not be updated", error("renameGroup", "{'groupId': '9', 'name': 'X'}"));
        assertEquals("Invalid group ID format", error("deleteGroup", "{'groupId': '2x'}"));
        assertEquals("Group not found or could not be deleted", error("deleteGroup", "{'groupId': '9'}"));
    }

    @Test
    public void readsTheDevicesAccountsAndCreatesGroupsInTheDefault() {
        // Before any account is seeded, the lists are empty and there is no default account.
        assertEquals(List.of(), ok("getAccounts", "{}"));
        assertNull(ok("getDefaultAccount", "{}"));
        phone("addAccount", HOME);
        phone("addAccount", "{'type': 'com.work', 'name': 'me@work', 'default': true}");
        // Accounts come back in the order they were added, and the "default" flag is not part of
        // each returned map.
        assertEquals(List.of(json(HOME), json(WORK)), ok("getAccounts", "{}"));
        assertEquals(json(WORK), ok("getDefaultAccount", "{}"));
        // Without an account argument, the group lands in the default account, WORK. Here
        // contactCount is 0 even though it was not requested.
        assertEquals(json("{'id': '1', 'name': 'Work', 'account': " + WORK + ", 'contactCount': 0}"), ok("createGroup", "{'name': 'Work'}"));
        assertEquals(json(HOME), ((Map) ok("createGroup", "{'name': 'Home', 'account': " + HOME + "}")).get("account"));
    }

    @Test
    public void opensSettingsScreensOnTheHostsActivity() {
        // Each row holds the method, the expected intent action and the expected data URI (null
        // means none).
        for (String[] screen : new String[][] {{"openAppSettings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + activity.getPackageName()},
                {"openDefaultAppsSettings", Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, null},
                {"showDefaultAccountPicker", "android.provider.action.SET_DEFAULT_ACCOUNT", null}}) {
            assertNull(ok(screen[0], "{}"));
            // getNextStartedActivity takes intents in order, so each pass sees the intent from its
            // own call.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen[1], started.getAction());
            assertEquals(screen[2], started.getDataString());
        }
        // Setting SDK_INT to 32 hits the picker's version guard. The finally block sets it to 35
        // again even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertEquals("Only available on Android 13+ (API 33+)", error("showDefaultAccountPicker", "{}"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void listsAndSetsRingtones() {
        String bells = (String) phone("addRingtone", "{'title': 'Bells', 'mimeType': 'audio/ogg', 'type': 'ringtone'}");
        String chime = (String) phone("addRingtone", "{'title': 'Chime', 'mimeType': 'audio/mpeg', 'type': 'notification'}");
        Map<String, String> chimed = Map.of("uri", chime, "title", "Chime", "mimeType", "audio/mpeg");
        // Without a type, both ringtones are listed. withMetadata adds title and mimeType to each
        // uri.
        assertEquals(List.of(Map.of("uri", bells, "title", "Bells", "mimeType", "audio/ogg"), chimed), ok("getRingtones", "{'withMetadata': true}"));
        // 'Ringtone' matches the tone added as 'ringtone', so the filter ignores that difference
        // in case. Without withMetadata, each entry holds only its uri.
        assertEquals(List.of(Map.of("uri", bells)), ok("getRingtones", "{'type': 'Ringtone'}"));
        // The default URI is the settings entry for the type, not the URI of any stored tone.
        assertEquals("content://settings/system/notification_sound", ok("getDefaultRingtoneUri", "{'type': 'notification'}"));
        ok("setDefaultRingtone", "{'type': 'ringtone', 'ringtoneUri': '" + bells + "'}");
        // The choice is written to Settings.System, where it is read back directly.
        assertEquals(bells, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(chimed, ok("getRingtone", "{'ringtoneUri': '" + chime + "'}"));
        // getRingtone includes metadata unless withMetadata is false.
        assertEquals(Map.of("uri", chime), ok("getRingtone", "{'ringtoneUri': '" + chime + "', 'withMetadata': false}"));
    }

    @Test
    public void blocksNumbersWithTheirE164Form() {
        assertEquals(true, ok("canBlockNumbers", "{}"));
        // No SIM country is set yet, so this number is stored without a normalized form.
        ok("blockNumbers", "{'numbers': ['555 0100']}");
        phone("setSimCountry", "{'iso': 'us'}");
        // With country "us", the number gains its E.164 form, +16502530000. The non-string 7 is
        // skipped without an error.
        ok("blockNumbers", "{'numbers': ['(650) 253-0000', 7]}");
        List<Map> blocked = (List<Map>) ok("getBlockedNumbers", "{}");
        assertEquals(List.of("555 0100", "(650) 253-0000"), blocked.stream().map(n -> n.get("number")).toList());
        assertEquals(List.of(false, true), blocked.stream().map(n -> n.containsKey("normalizedNumber")).toList());
        // Querying the E.164 form matches the number stored as "(650) 253-0000".
        assertEquals(true, ok("isBlocked", "{'number': '+16502530000'}"));
        assertEquals(false, ok("isBlocked", "{'number': '555 0199'}"));
        // Unblocking by E.164 form removes the US number and ignores 3, which leaves "555 0100".
        ok("unblockNumbers", "{'numbers': ['+16502530000', 3]}");
        assertEquals(1, ((List) ok("getBlockedNumbers", "{}")).size());
    }

    @Test
    public void readsSimContacts() {
        phone("addSimContact", "{'name': 'Ann', 'number': '555 0101'}");
        // An empty name makes the number serve as the display name.
        phone("addSimContact", "{'name': '', 'number': '555 0102'}");
        // An empty number gives an empty phones list.
        phone("addSimContact", "{'name': 'Cy', 'number': ''}");
        List<Map> sim = (List<Map>) ok("getSimContacts", "{}");
        assertEquals(List.of("Ann", "555 0102", "Cy"), sim.stream().map(c -> c.get("displayName")).toList());
        // A SIM phone is not primary, has the label "mobile" and has no custom label.
        assertEquals(json("[{'number': '555 0101', 'isPrimary': false, 'label': 'mobile', 'customLabel': null}]"), sim.get(0).get("phones"));
        assertEquals(List.of(), sim.get(2).get("phones"));
    }
}
