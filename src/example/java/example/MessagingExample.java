/*
 * Drives DispatchRunnable in two roles and prints what happens each time. First it hands a RECEIVE
 * intent to an anonymous messaging service whose handler throws when a fail extra is present, and
 * reports whether the completion source finished either way. Then it gives a scheduler, which has
 * only a "cct" backend registered, one event for that backend and one for an unregistered name.
 * The scheduler's log is captured through a temporary handler, and after each run the stored
 * events are printed. Logger settings are restored at the end.
 */
package example;

import android.content.Intent;
import android.os.Bundle;
import app.dispatch.DispatchRunnable;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/** The messaging action (DispatchRunnable kind 5) and the transport action (kind 2). */
public final class MessagingExample {
  public static void run(PrintStream out) {
    FirebaseMessagingService service = new FirebaseMessagingService() {
      @Override
      public void onMessageReceived(Bundle message) {
        out.println("messaging: service got \"" + message.getString("body") + "\"");
        // Only the second round adds the fail extra, so only the "boom" message throws.
        if (message.containsKey("fail")) {
          throw new IllegalStateException("handler failed");
        }
      }
    };
    for (String fail : new String[] {null, "yes"}) {
      TaskCompletionSource task = new TaskCompletionSource();
      Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", fail == null ? "hello" : "boom");
      try {
        // The first round sends the plain intent, the second the intent with fail added. If the
        // handler's exception escapes run, it is caught and printed, and the task's state is
        // printed in both cases.
        new DispatchRunnable(service, fail == null ? intent : intent.putExtra("fail", fail), task, 5).run();
      } catch (IllegalStateException e) {
        out.println("messaging: thrown " + e.getMessage());
      }
      out.println("messaging: task complete " + task.complete);
    }

    DefaultScheduler scheduler = new DefaultScheduler();
    // Only "cct" is registered, so the "missing" round below has no backend to find.
    scheduler.backendRegistry.backends.put("cct", new CctTransportBackend());
    Handler log = new Handler() {
      @Override
      public void publish(LogRecord record) {
        out.println("transport log: " + record.getLevel() + " " + record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    DefaultScheduler.LOGGER.addHandler(log);
    // With parent handlers off, scheduler records go only to the handler above while it is
    // installed; both settings are undone at the end.
    DefaultScheduler.LOGGER.setUseParentHandlers(false);
    for (String backend : new String[] {"cct", "missing"}) {
      EventInternal event = new EventInternal("event-" + backend, "payload".getBytes(StandardCharsets.UTF_8), Map.of("app", "example"));
      // The callback prints "ok" when it gets a null error and the error's message otherwise.
      new DispatchRunnable(scheduler, new TransportContext(backend), error -> out.println("transport: scheduled "
          + (error == null ? "ok" : "failed: " + error.getMessage())), event).run();
      // The store size and its last event's name and metadata are printed after each round, so a
      // second event shows up as a size of 2.
      out.println("transport: to " + backend + ", stored " + scheduler.eventStore.size() + " event(s)"
          + (scheduler.eventStore.isEmpty() ? "" : ", last " + scheduler.eventStore.get(scheduler.eventStore.size() - 1).name + " "
          + scheduler.eventStore.get(scheduler.eventStore.size() - 1).metadata));
    }
    DefaultScheduler.LOGGER.removeHandler(log);
    DefaultScheduler.LOGGER.setUseParentHandlers(true);
  }
}
