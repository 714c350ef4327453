package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import common.MethodHandlerBase;

import contacts.Contact;

import entries.ContactPhoto;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import mapping.ContactMapping;

/**
 * Opens the contact picker (pickContact) or the system insert screen (insertContactOnScreen) and
 * keeps the reply until ActivityResultDispatcher hands it the result: kind 2 for the picker, 0
 * for the insert screen. The payload is the requested properties, or the new contact's photo.
 */
public final class PickerSession extends MethodHandlerBase {
  public final int requestCode;

  public Result pendingResult;

  public Object pendingPayload;

  public PickerSession(Context context, ExecutorService executor, int requestCode) {
    super(context, executor);
    this.requestCode = requestCode;
  }

  @Override
  public void handle(MethodCall call, Result result) {
    Intent intent;
    if (call.method.equals("pickContact")) {
      List properties = (List) call.argument("properties");
      pendingPayload = properties != null ? CollectionsKt.toSet(properties) : SetsKt.emptySet();
      intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    } else {
      Contact contact = ContactMapping.fromMap((Map) Objects.requireNonNull(call.argument("contact")));
      // The screen cannot take a photo; it is written to the new contact once the screen is done.
      ContactPhoto photo = contact.photo;
      pendingPayload = photo == null ? null : photo.fullSize != null ? photo.fullSize : photo.thumbnail;
      intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
      intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contact.dataRows());
    }
    pendingResult = result;
    mainHandler.post(new DispatchRunnable(activity, intent, this, 0));
  }
}
