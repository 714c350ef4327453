/*
 * Drives ContactsPlugin flows that need an Activity: picking, inserting and editing contacts on
 * screen, requesting permission, and listening for contact changes. Each plugin call records its
 * replies into answers, in order. Activity and permission results are fed back through the shared
 * ActivityBinding the plugin attached to. Each step is followed by settle() before anything is
 * asserted.
 */
package contacts;

import static example.HostSteps.settle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import app.contacts.ContactChangeTask;
import app.contacts.ContactSyncer;
import device.ContactsProvider;
import example.HostSteps;
import host.ActivityBinding;
import io.flutter.plugin.common.MethodChannel.Result;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import jobs.SyncJob;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityFlowsTest {
  /**
   * Holds success values as they are, error messages prefixed with "error ", and "not implemented"
   * markers, in the order the plugin answers.
   */
  private final List<Object> answers = new ArrayList<>();
  private final Result reply = new Result() {
    public void success(Object result) {
      answers.add(result);
    }

    public void error(String code, String message, Object details) {
      answers.add("error " + message);
    }

    public void notImplemented() {
      answers.add("not implemented");
    }
  };
  private Activity activity;
  private ContactsPlugin plugin;
  private final ActivityBinding binding = new ActivityBinding();

  @Before
  public void setUp() {
    // Registers the provider under the "com.android.contacts" authority, which the URIs in these
    // tests point at.
    Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The activity serves as both the context and the activity, and attaching the binding is what
    // routes results back to the plugin.
    plugin = new ContactsPlugin(activity, activity);
    plugin.onAttachedToActivity(binding);
  }

  /**
   * Returns the request code of the activity the method started, so a later result() can answer
   * that same request.
   */
  private int call(String method, Map<String, Object> arguments) {
    plugin.onMethodCall(method, arguments, reply);
    settle();
    return shadowOf(activity).getNextStartedActivityForResult().requestCode;
  }

  private boolean result(int requestCode, int resultCode, Uri data) {
    // Wraps a data URI in an Intent, or passes null when there is no URI. The return value tells
    // whether a registered handler claimed the request code.
    boolean handled = binding.onActivityResult(requestCode, resultCode, data == null ? null : new Intent().setData(data));
    settle();
    return handled;
  }

  /**
   * Inserts a contact with a single name row whose data2 column holds the name, then returns the
   * new contact's ID.
   */
  private String addContact(String name) {
    ContentValues row = new ContentValues();
    row.put("mimetype", "vnd.android.cursor.item/name");
    row.put("data2", name);
    String id = HostSteps.insertContact(activity, new ArrayList<>(List.of(row)));
    settle();
    return id;
  }

  @Test
  public void pickContactAnswersThePickedContact() {
    String id = addContact("Ada");
    // The picked contact's URI is CONTENT_URI plus the ID. The answer is a map whose name has
    // first = "Ada", taken from the data2 column.
    assertTrue(result(call("pickContact", Map.of("properties", List.of("name"))), Activity.RESULT_OK,
        Uri.withAppendedPath(Contacts.CONTENT_URI, id)));
    assertEquals(id, ((Map) answers.get(0)).get("id"));
    assertEquals(Map.of("first", "Ada"), ((Map) answers.get(0)).get("name"));
  }

  @Test
  public void insertContactOnScreenWritesThePhotoAndAnswersTheId() throws Exception {
    // The thumbnail bytes are sent with the insert request. They are written once the insert
    // screen returns with the new contact's URI.
    int code = call("insertContactOnScreen", Map.of("contact", Map.of("photo", Map.of("thumbnail", new byte[] {7, 8}))));
    String id = addContact("Grace");
    assertTrue(result(code, Activity.RESULT_OK, Uri.withAppendedPath(Contacts.CONTENT_URI, id)));
    // The answer is the bare ID string, and the next check reads the stored display photo back as
    // those same bytes.
    assertEquals(List.of(id), answers);
    assertArrayEquals(new byte[] {7, 8}, activity.getContentResolver().openInputStream(
        Uri.parse("content://com.android.contacts/contacts/" + id + "/display_photo")).readAllBytes());
  }

  @Test
  public void editContactOnScreenAnswersTheId() {
    int code = call("editContactOnScreen", Map.of("id", "5"));
    // editContactOnScreen starts an ACTION_EDIT activity, and a successful result answers with the
    // ID taken from the returned URI.
    assertEquals(Intent.ACTION_EDIT, shadowOf(activity).peekNextStartedActivity().getAction());
    result(code, Activity.RESULT_OK, Uri.withAppendedPath(Contacts.CONTENT_URI, "5"));
    assertEquals(List.of("5"), answers);
  }

  @Test
  public void dispatcherLeavesOtherCodesAndAnswersOnce() {
    int code = call("pickContact", Map.of());
    // A code 10 past the real one is not claimed and nothing is answered.
    assertFalse(result(code + 10, Activity.RESULT_OK, Contacts.CONTENT_URI));
    assertTrue(answers.isEmpty());
    // A cancel is claimed and answers null.
    assertTrue(result(code, Activity.RESULT_CANCELED, null));
    // A second result for the same code is still claimed but answers nothing more, so only one
    // reply reaches the caller.
    assertTrue(result(code, Activity.RESULT_OK, Uri.withAppendedPath(Contacts.CONTENT_URI, "1")));
    assertEquals(Arrays.asList((Object) null), answers);
  }

  @Test
  public void requestPermissionAnswersWhenTheHostDeliversTheResult() {
    // The first request answers nothing until the permission result arrives through the binding.
    plugin.onMethodCall("requestPermission", Map.of("readOnly", true), reply);
    settle();
    int code = shadowOf(activity).getLastRequestedPermission().requestCode;
    assertTrue(answers.isEmpty());
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    // The grant result 0 is PERMISSION_GRANTED, which lets the pending request answer true. The
    // second call, made after the grant, also answers true, giving [true, true].
    assertTrue(binding.onRequestPermissionsResult(code, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {0}));
    settle();
    plugin.onMethodCall("requestPermission", Map.of("readOnly", true), reply);
    settle();
    assertEquals(List.of(true, true), answers);
  }

  @Test
  public void listenForChangesDeliversAddedUpdatedRemoved() throws Exception {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    // "Old" exists before the listener starts, so it is never reported as added, only as removed
    // later.
    String old = addContact("Old");
    plugin.onMethodCall("listenForChanges", null, reply);
    settle();
    String id = addContact("New");
    Thread.sleep(5);
    // Going by the expected string, the call with true reports UPDATED and the call with null
    // reports REMOVED. Each change is delivered as its own one-element list.
    HostSteps.changeContact(activity, id, true);
    HostSteps.changeContact(activity, old, null);
    assertEquals("[[ContactChange(type=ADDED, contactId=" + id + ")], [ContactChange(type=UPDATED, contactId=" + id
        + ")], [ContactChange(type=REMOVED, contactId=" + old + ")]]", answers.toString());
  }

  @Test
  public void listenerDeliversNullWhenNotReadyAndNothingWithoutCallback() {
    // Listens with answers::add as the callback, on the provider executor.
    ContactSyncer syncer = SyncJob.listen(activity, provider.ProviderExecutor.executor, answers::add);
    settle();
    addContact("Ada");
    new ContactChangeTask(syncer, 3).run();
    int count = answers.size();
    // The task runs deliver more than one answer here, and every one of them is null.
    assertTrue(count > 1 && answers.stream().allMatch(answer -> answer == null));
    // Once callback is null, neither a task run nor a new insert adds any answer.
    syncer.callback = null;
    new ContactChangeTask(syncer, 2).run();
    addContact("Bob");
    assertEquals(count, answers.size());
  }
}
