package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import common.MethodHandlerBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Opens the system edit screen for a contact (editContactOnScreen) and keeps the reply until
 * ActivityResultDispatcher kind 1 answers it with the contact's ID, or null.
 */
public final class EditSession extends MethodHandlerBase {
  public final int requestCode;

  public Result pendingResult;

  public EditSession(Context context, ExecutorService executor, int requestCode) {
    super(context, executor);
    this.requestCode = requestCode;
  }

  @Override
  public void handle(MethodCall call, Result result) {
    String id = (String) Objects.requireNonNull(call.argument("id"));
    pendingResult = result;
    mainHandler.post(new DispatchRunnable(activity,
        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id), this, 1));
  }
}
