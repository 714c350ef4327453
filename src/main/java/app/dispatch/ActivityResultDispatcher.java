/*
 * Routes an activity result either to one of three contact sessions or, for any other kind, to
 * ActivityResultRouter. For kinds 0 to 2 the result is claimed only when its request code equals
 * the session's requestCode. The session's pending Result is cleared before the reply, so it is
 * answered at most once. Kinds 0 and 2 parse a row id from the returned URI and hand the work to a
 * task on the session's executor, while kind 1 replies with the id directly.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import c7.FetchTask;

import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.Set;

import kotlin.collections.SetsKt;

import u2.ActivityResultRouter;

import x1.ActivityHost;

/** Hands an activity result to the session that started the request; kind selects the session type. */
public final class ActivityResultDispatcher implements ActivityResultListener {
  public final int kind;

  public final ActivityHost target;

  @Override
  public final boolean onActivityResult(int requestCode, int resultCode, Intent returned) {
    switch (kind) {
      case 0: {
        boolean handled;
        PickerSession session = (PickerSession) target;
        // A different request code returns false, so the host can offer the result to other
        // listeners.
        if (requestCode != session.requestCode) {
          handled = false;
        } else {
          Result pending = session.pendingResult;
          if (pending != null) {
            // Clearing the pending reply first means a second result with the same request code
            // finds null, sends nothing, and is still reported as handled.
            session.pendingResult = null;
            byte[] bytes = (byte[]) session.pendingPayload;
            session.pendingPayload = null;
            // A cancel or a missing data URI replies with null.
            if (resultCode == Activity.RESULT_OK && (returned != null ? returned.getData() : null) != null) {
              Uri data = returned.getData();
              // ContentUris.parseId reads the URI's last path segment as a long, so a data URI
              // ending in /42 yields the string "42".
              String id = String.valueOf(ContentUris.parseId(data));
              // The bytes were taken from the session and its payload cleared just above, so this
              // task is the only holder of both the reply and the bytes.
              session.executor.execute(new FetchTask(session, pending, id, bytes, 2));
            } else {
              session.success(pending, null);
            }
          }
          // True is returned even when no reply was pending, so a matching request code is always
          // claimed.
          handled = true;
        }
        return handled;
      }
      case 1: {
        boolean handled;
        EditSession session = (EditSession) target;
        if (requestCode != session.requestCode) {
          handled = false;
        } else {
          Result pending = session.pendingResult;
          if (pending != null) {
            session.pendingResult = null;
            if (resultCode == Activity.RESULT_OK && (returned != null ? returned.getData() : null) != null) {
              Uri data = returned.getData();
              session.success(pending, String.valueOf(ContentUris.parseId(data)));
            } else {
              session.success(pending, null);
            }
          }
          handled = true;
        }
        return handled;
      }
      case 2: {
        boolean handled;
        PickerSession session = (PickerSession) target;
        if (requestCode != session.requestCode) {
          handled = false;
        } else {
          Result pending = session.pendingResult;
          if (pending != null) {
            // The requested properties are read before the payload is reset, because the task below
            // needs them.
            Set properties = (Set) session.pendingPayload;
            session.pendingResult = null;
            // Kind 2 resets the payload to an empty set, while kind 0 resets it to null.
            session.pendingPayload = SetsKt.emptySet();
            if (resultCode == Activity.RESULT_OK && (returned != null ? returned.getData() : null) != null) {
              Uri data = returned.getData();
              String id = String.valueOf(ContentUris.parseId(data));
              session.executor.execute(new ResultTask(properties, session, pending, id, data));
            } else {
              session.success(pending, null);
            }
          }
          handled = true;
        }
        return handled;
      }
      default:
        // Every kind other than 0, 1 and 2 falls through to the router, which decides itself
        // whether the result is handled.
        return ActivityResultRouter.handleResult((ActivityResultRouter) target, requestCode, resultCode, returned);
    }
  }

  public ActivityResultDispatcher(ActivityHost target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
