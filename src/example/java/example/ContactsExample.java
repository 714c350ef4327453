package example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;

import contacts.ContactsPlugin;

import device.ContactsProvider;

import host.ActivityBinding;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import providers.BlockedNumberProvider;
import providers.IccProvider;
import providers.MediaProvider;

/**
 * Plays the Flutter engine and the phone for the contacts plug-in, under Robolectric: registers the
 * contacts, media, blocked-number and SIM provider stand-ins, makes the plug-in, sends it the calls
 * given on the command line (a method name, then its arguments as JSON), waits for each reply and
 * prints it as JSON. The phone's own calls: setProfile '{"displayName": ..., "phone": ...}' writes
 * the owner's profile, addAccount '{"type": ..., "name": ..., "default": true}' adds an account
 * (default: where new contacts and groups go), addRingtone '{"title": ..., "mimeType": ..., "type":
 * "ringtone"}' (or notification, alarm) a ringtone, addSimContact '{"name": ..., "number": ...}' an
 * entry on the SIM, and setSimCountry '{"iso": "us"}' sets the SIM's country. The settings screen that
 * a call starts is printed after its reply. Photo bytes are base64 text in JSON. The activity flows
 * and listenForChanges print their replies and events when they come; the host's and the user's
 * steps answer them: activityResult '{"ok": true, "id": "2"}', permissionResult '{"grant": true}'
 * and changeContact '{"id": "2", "starred": true}' (no starred: the contact is deleted).
 */
public final class ContactsExample {
    public static void main(String[] args) {
        System.setProperty("contacts.example.args", String.join("\u0000", args));
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Phone {
        @Test
        public void run() {
            String[] args = System.getProperty("contacts.example.args").split("\u0000");
            List<ContentProvider> providers = List.of(
                    Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY),
                    Robolectric.setupContentProvider(MediaProvider.class, "media"),
                    Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY),
                    Robolectric.setupContentProvider(IccProvider.class, "icc"));
            // A Ringtone prepares a MediaPlayer, which Robolectric opens only for sources it is told of.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ContactsPlugin plugin = new ContactsPlugin(activity.getApplicationContext(), activity);
            ActivityBinding binding = new ActivityBinding();
            plugin.onAttachedToActivity(binding);
            for (int i = 0; i < args.length; i += 2) {
                Object arguments = i + 1 < args.length ? new Json(args[i + 1]).value(null) : null;
                Map step = arguments instanceof Map ? (Map) arguments : Map.of();
                switch (args[i]) {
                    case "pickContact", "insertContactOnScreen", "editContactOnScreen", "requestPermission",
                            "listenForChanges" -> {
                        plugin.onMethodCall(args[i], arguments, HostSteps.reply(args[i], System.out));
                        HostSteps.settle();
                        continue;
                    }
                    case "activityResult" -> {
                        HostSteps.activityResult(binding, activity, Boolean.TRUE.equals(step.get("ok")),
                                (String) step.get("id"), System.out);
                        continue;
                    }
                    case "permissionResult" -> {
                        HostSteps.permissionResult(binding, activity, Boolean.TRUE.equals(step.get("grant")), System.out);
                        continue;
                    }
                    case "changeContact" -> {
                        HostSteps.changeContact(activity, (String) step.get("id"), (Boolean) step.get("starred"));
                        continue;
                    }
                    case "addAccount", "addRingtone", "addSimContact", "setSimCountry" -> {
                        System.out.println(args[i] + " " + Json.write(phone(plugin.context, args[i], step)));
                        continue;
                    }
                    default -> { }
                }
                Object reply = args[i].equals("setProfile") ? setProfile(activity.getContentResolver(), (Map) arguments)
                        : call(plugin, args[i], arguments);
                System.out.println(args[i] + " " + Json.write(reply));
                if (args[i].matches("open.*Settings|showDefaultAccountPicker")) {
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    System.out.println("  started " + (started == null ? null : started.toUri(0)));
                }
            }
            providers.forEach(ContentProvider::shutdown);
        }
    }

    /** Sends a call and waits for its reply: {"result": ...}, {"error": {code, message, details}} or {"notImplemented": true}. */
    public static Map<String, Object> call(ContactsPlugin plugin, String method, Object arguments) {
        Map<String, Object> reply = new LinkedHashMap<>();
        plugin.onMethodCall(method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                reply.put("result", result);
            }

            public void error(String code, String message, Object details) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("code", code);
                error.put("message", message);
                error.put("details", details);
                reply.put("error", error);
            }

            public void notImplemented() {
                reply.put("notImplemented", true);
            }
        });
        for (long end = System.currentTimeMillis() + 20000; reply.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply.isEmpty() ? Map.of("error", "no reply within 20 s") : reply;
    }

    /** The phone's side: writes the owner's profile, a raw contact with a name and a phone row. */
    public static Map<String, Object> setProfile(ContentResolver resolver, Map profile) {
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, new ContentValues()));
        for (String[] row : new String[][] {{"name", "displayName"}, {"phone_v2", "phone"}}) {
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", rawId);
            values.put("mimetype", "vnd.android.cursor.item/" + row[0]);
            values.put("data1", (String) profile.get(row[1]));
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return Map.of("result", rawId);
    }

    /** The phone's side: adds an account, a ringtone or a SIM entry, or sets the SIM's country. */
    public static Map<String, Object> phone(Context context, String step, Map values) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues row = new ContentValues();
        switch (step) {
            case "addAccount" -> {
                Account account = new Account((String) values.get("name"), (String) values.get("type"));
                shadowOf(AccountManager.get(context)).addAccount(account);
                if (Boolean.TRUE.equals(values.get("default"))) {
                    ContactsContract.Settings.setDefaultAccount(resolver, account);
                }
                return Map.of("result", true);
            }
            case "addRingtone" -> {
                row.put(MediaStore.Audio.Media.TITLE, (String) values.get("title"));
                row.put(MediaStore.Audio.Media.MIME_TYPE, (String) values.get("mimeType"));
                row.put("is_" + values.get("type"), 1);
                return Map.of("result", resolver.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, row).toString());
            }
            case "addSimContact" -> {
                row.put("name", (String) values.get("name"));
                row.put("number", (String) values.get("number"));
                return Map.of("result", resolver.insert(Uri.parse("content://icc/adn"), row).toString());
            }
            default -> {
                shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso((String) values.get("iso"));
                return Map.of("result", true);
            }
        }
    }

    /** A small JSON reader and writer. */
    public static final class Json {
        private final String text;

        private int at;

        public Json(String text) {
            this.text = text.trim();
        }

        private boolean next(char c) {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at) == c && ++at > 0;
        }

        /** The value at this point; the value of a thumbnail or fullSize key is base64 bytes. */
        public Object value(String key) {
            boolean map = next('{');
            if (map || next('[')) {
                Map<String, Object> fields = new LinkedHashMap<>();
                List<Object> items = new ArrayList<>();
                if (!next(map ? '}' : ']')) {
                    do {
                        if (map) {
                            String name = (String) value(null);
                            next(':');
                            fields.put(name, value(name));
                        } else {
                            items.add(value(null));
                        }
                    } while (next(','));
                    next(map ? '}' : ']');
                }
                return map ? fields : items;
            }
            if (next('"')) {
                StringBuilder sb = new StringBuilder();
                for (char c; (c = text.charAt(at++)) != '"'; ) {
                    if (c == '\\') {
                        c = text.charAt(at++);
                        c = c == 'u' ? (char) Integer.parseInt(text.substring(at, at += 4), 16)
                                : "bfnrt".indexOf(c) >= 0 ? "\b\f\n\r\t".charAt("bfnrt".indexOf(c)) : c;
                    }
                    sb.append(c);
                }
                return "thumbnail".equals(key) || "fullSize".equals(key) ? Base64.decode(sb.toString(), 0) : sb.toString();
            }
            int start = at;
            while (at < text.length() && ",]} \n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            if (word.equals("null") || word.equals("true") || word.equals("false")) {
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
            if (word.matches("-?\\d+")) {
                long number = Long.parseLong(word);
                return number == (int) number ? (Object) (int) number : (Object) number;
            }
            return Double.valueOf(word);
        }

        /** JSON text of maps, collections, strings, numbers, booleans, null, and bytes as base64. */
        public static String write(Object value) {
            List<String> parts = new ArrayList<>();
            if (value instanceof Map) {
                for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                    parts.add(write(String.valueOf(entry.getKey())) + ": " + write(entry.getValue()));
                }
                return "{" + String.join(", ", parts) + "}";
            }
            if (value instanceof Collection) {
                for (Object item : (Collection) value) {
                    parts.add(write(item));
                }
                return "[" + String.join(", ", parts) + "]";
            }
            if (value instanceof byte[]) {
                return write(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
            }
            if (!(value instanceof String)) {
                return String.valueOf(value);
            }
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }
    }
}
