package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import host.ActivityBinding;
import io.flutter.plugin.common.MethodChannel.Result;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.shadows.ShadowActivity;
import provider.ProviderExecutor;

/**
 * The host's and the user's part for the contacts plug-in's activity flows and change listener:
 * answering the screen or the permission dialog the plug-in opened, and changing contacts in
 * another app. Runs under Robolectric, on the host activity of Robolectric.buildActivity.
 */
public final class HostSteps {
  /** A reply (or, for listenForChanges, an event sink) that prints what the plug-in gives. */
  public static Result reply(String label, PrintStream out) {
    return new Result() {
      @Override
      public void success(Object result) {
        out.println(label + " -> " + result);
      }

      @Override
      public void error(String code, String message, Object details) {
        out.println(label + " -> error " + code + ": " + message);
      }

      @Override
      public void notImplemented() {
        out.println(label + " -> not implemented");
      }
    };
  }

  /** Lets the plug-in's executor and the main thread run what they were given, until both are done. */
  public static void settle() {
    try {
      for (int i = 0; i < 4; i++) {
        ProviderExecutor.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The user leaves the screen the plug-in opened, with ok (saved or picked) or canceled, and the
   * host hands the result to the plug-in. Picking returns contact contactId; saving the insert
   * screen stores its rows as a new contact; editing returns the edited contact.
   */
  public static void activityResult(ActivityBinding binding, Activity activity, boolean ok, String contactId,
      PrintStream out) {
    settle();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    Intent screen = started.intent;
    out.println("screen " + screen.getAction() + " " + screen.getData() + " (request " + started.requestCode + ")");
    Intent returned = null;
    if (ok) {
      Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId == null ? "" : contactId);
      if (Intent.ACTION_INSERT.equals(screen.getAction())) {
        ArrayList<ContentValues> rows = screen.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        out.println("  insert screen fields: " + rows);
        contact = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(insertContact(activity, rows)).build();
      } else if (Intent.ACTION_EDIT.equals(screen.getAction())) {
        contact = screen.getData();
      }
      returned = new Intent().setData(contact);
    }
    boolean handled = binding.onActivityResult(started.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
        returned);
    out.println("  result handled: " + handled);
    settle();
  }

  /** The user grants or denies the permissions the plug-in asked for, and the host hands the result over. */
  public static void permissionResult(ActivityBinding binding, Activity activity, boolean grant, PrintStream out) {
    settle();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (grant) {
      shadowOf((Application) activity.getApplicationContext()).grantPermissions(request.requestedPermissions);
    }
    int[] grants = new int[request.requestedPermissions.length];
    Arrays.fill(grants, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    out.println("permission dialog " + Arrays.toString(request.requestedPermissions) + " (request "
        + request.requestCode + "): " + (grant ? "granted" : "denied"));
    out.println("  result handled: " + binding.onRequestPermissionsResult(request.requestCode,
        request.requestedPermissions, grants));
    settle();
  }

  /** The user adds a contact in another app; its ID. */
  public static String insertContact(Context context, ArrayList<ContentValues> rows) {
    Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
    for (ContentValues row : rows) {
      ContentValues values = new ContentValues(row);
      values.put(ContactsContract.Data.RAW_CONTACT_ID, raw.getLastPathSegment());
      context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
    try (Cursor cursor = context.getContentResolver().query(raw, new String[] {"contact_id"}, null, null, null)) {
      cursor.moveToFirst();
      return cursor.getString(0);
    }
  }

  /** The user stars or unstars a contact in another app (an update), or deletes it (starred null). */
  public static void changeContact(Context context, String contactId, Boolean starred) {
    Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
    if (starred == null) {
      context.getContentResolver().delete(contact, null, null);
    } else {
      ContentValues values = new ContentValues();
      values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
      context.getContentResolver().update(contact, values, null, null);
    }
    settle();
  }
}
