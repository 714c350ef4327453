/*
 * Reads the picked contact by id through ContactQueries, using the property set stored when the
 * pick began, and answers with the contact's map through the session's success.
 */
package app.dispatch;

import android.net.Uri;

import contacts.Contact;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Set;

import query.ContactQueries;

/** Answers a pick with the picked contact read with the requested properties; null when it is gone. */
public final class ResultTask implements Runnable {
  public final Set properties;

  public final PickerSession session;

  public final Result result;

  public final String id;

  public final Uri uri;

  public ResultTask(Set properties, PickerSession session, Result result, String id, Uri uri) {
    this.properties = properties;
    this.session = session;
    this.result = result;
    this.id = id;
    this.uri = uri;
  }

  @Override
  public void run() {
    Contact contact = ContactQueries.queryContact(
        session.context.getContentResolver(), id, properties, null, null, false);
    // A contact that cannot be read is answered with a null payload, not with an error.
    session.success(result, contact != null ? contact.toMap() : null);
  }
}
