/*
 * Runs one of several deferred actions chosen by kind, reading the three untyped fields as that
 * action's arguments. Kinds 0, 1 and 4 launch an activity or a permission request using a
 * session's request code, so the matching result listener can later recognize the reply. Kind 2
 * schedules a transport event and always reports the outcome to its callback. Kind 8 runs a method
 * call handler, and on a thrown error it posts a new instance, with no listed kind, to the main
 * handler, which sends the error reply.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.PersistEventTask;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;

import contacts.ContactsChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.logging.Logger;

import kotlin.Unit;

import p2.PermissionRequest;

import results.Failure;
import results.Results;

import x1.ActivityHost;

/** Runs one of several deferred actions; kind selects the action and how the three arguments are read. */
public final class DispatchRunnable implements Runnable {
  /**
   * Any kind outside 0 to 8 takes the default branch, which reads first as a Result, second as a
   * MethodCall and third as a Throwable.
   */
  public final int kind;

  public final Object first;

  public final Object second;

  public final Object third;

  /** Kind 2's schedule callback, told of the outcome: null on success, else the failure. */
  public final TransportScheduleCallback callback;

  /**
   * This constructor fixes kind at 2 and is the only one that sets the callback.
   */
  public DispatchRunnable(DefaultScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
    kind = 2;
    this.first = scheduler;
    this.second = context;
    this.third = event;
    this.callback = callback;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        ((Activity) this.first).startActivityForResult((Intent) this.second, ((PickerSession) this.third).requestCode);
        return;
      }
      case 1: {
        Activity activity = (Activity) this.first;
        Uri uri = (Uri) this.second;
        EditSession session = (EditSession) this.third;
        // The edit activity's result comes back under the session's request code, which the kind 1
        // result dispatcher matches.
        activity.startActivityForResult(new Intent("android.intent.action.EDIT", uri), session.requestCode);
        return;
      }
      case 2: {
        DefaultScheduler scheduler = (DefaultScheduler) this.first;
        TransportContext context = (TransportContext) this.second;
        String backendName = context.getBackendName();
        EventInternal event = (EventInternal) this.third;
        Logger logger = DefaultScheduler.LOGGER;
        try {
          TransportBackend backend = scheduler.backendRegistry.get(backendName);
          // An unregistered backend name is logged and reported to the callback as an
          // IllegalArgumentException, and the event is not persisted.
          if (backend == null) {
            String message = "Transport backend '" + backendName + "' is not registered";
            logger.warning(message);
            callback.onSchedule(new IllegalArgumentException(message));
          } else {
            EventInternal decorated = ((CctTransportBackend) backend).decorate(event);
            // The decorated event is persisted inside the guard's critical section, and the
            // callback receives null only after that call returns.
            scheduler.guard.runCriticalSection(new PersistEventTask(scheduler, context, decorated, 0));
            callback.onSchedule(null);
          }
        } catch (Exception e) {
          // Failures are logged and handed to the callback, so a scheduling error never propagates out of run().
          logger.warning("Error scheduling event " + e.getMessage());
          callback.onSchedule(e);
        }
        return;
      }
      case 3:
      // Kinds 3, 6 and 7 behave identically: they start the activity without waiting for any
      // result and reply with null at once.
      case 6:
      case 7: {
        ActivityHost host = (ContactsChannelHandler) this.first;
        Intent intent = (Intent) this.second;
        Result callback = (Result) this.third;
        host.activity.startActivity(intent);
        // The reply follows startActivity, so if the launch throws, no reply is sent.
        host.success(callback, null);
        return;
      }
      case 4: {
        // The PermissionRequest's request code is passed along, so the permission result can be
        // matched to this request.
        ActivityCompat.requestPermissions((Activity) this.first, (String[]) this.second, ((PermissionRequest) this.third).requestCode);
        return;
      }
      case 5: {
        FirebaseMessagingService service = (FirebaseMessagingService) this.first;
        Intent intent = (Intent) this.second;
        final TaskCompletionSource taskCompletion = (TaskCompletionSource) this.third;
        try {
          service.handleIntent(intent);
        } finally {
          // The finally block completes the task even when handleIntent throws, although the
          // exception still propagates out of run.
          taskCompletion.setResult(null);
        }
        return;
      }
      case 8: {
        ActivityHost host = (ActivityHost) this.first;
        MethodCall call = (MethodCall) this.second;
        Result callback = (Result) this.third;
        Object result;
        // Success replies through handle itself; only a thrown error is turned into a reply
        // here.
        try {
          host.handle(call, callback);
          // Unit marks success and Failure wraps the throwable, so exceptionOrNull below returns
          // null only when handle returned normally.
          result = Unit.INSTANCE;
        } catch (Throwable t) {
          result = new Failure(t);
        }
        Throwable exceptionOrNull = Results.exceptionOrNull(result);
        if (exceptionOrNull != null) {
          // The new instance puts the callback first, the call second and the throwable third,
          // which is exactly the order the default branch reads, so the error reply is sent on the
          // main handler's thread.
          host.mainHandler.post(new DispatchRunnable(callback, call, exceptionOrNull, 9));
        }
        return;
      }
      default: {
        Result callback = (Result) this.first;
        MethodCall call = (MethodCall) this.second;
        Throwable error = (Throwable) this.third;
        // For a call named "get" that failed with "denied", the message is "Failed to handle get:
        // denied".
        callback.error("flutter_contacts_error", "Failed to handle " + call.method + ": " + error.getMessage(), null);
        return;
      }
    }
  }

  public DispatchRunnable(Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    // Every kind except 2 leaves the callback null, and only kind 2 reads it.
    this.callback = null;
  }
}
