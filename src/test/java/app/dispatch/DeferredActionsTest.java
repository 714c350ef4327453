/*
 * Tests DispatchRunnable in two roles: handing an Intent to a FirebaseMessagingService and
 * finishing a TaskCompletionSource, and passing a transport event to a DefaultScheduler. The
 * messaging case shows the task completes even when the handler throws. The transport case shows
 * that events are stored only for registered backends and that each run reports one outcome.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredActionsTest {
  @Test
  public void messagingCompletesTheTaskEvenWhenTheHandlerThrows() {
    FirebaseMessagingService service = new FirebaseMessagingService() {
      @Override
      public void onMessageReceived(Bundle message) {
        // Throwing the "body" extra as the message proves the Intent's extras reach
        // onMessageReceived as the Bundle.
        throw new IllegalStateException(message.getString("body"));
      }
    };
    TaskCompletionSource task = new TaskCompletionSource();
    Runnable action = new DispatchRunnable(service, new Intent().putExtra("body", "hi"), task, 5);
    // The handler's exception escapes run(), yet the next assertion finds the task complete.
    assertEquals("hi", assertThrows(IllegalStateException.class, action::run).getMessage());
    assertTrue(task.complete);
  }

  @Test
  public void transportStoresDecoratedEventsOfRegisteredBackendsOnlyAndReportsEachOutcome() {
    DefaultScheduler scheduler = new DefaultScheduler();
    // Only "cct" is registered, so a context naming any other backend has no backend to go to.
    scheduler.backendRegistry.backends.put("cct", new CctTransportBackend());
    List<Exception> outcomes = new ArrayList<>();
    new DispatchRunnable(scheduler, new TransportContext("none"), outcomes::add, new EventInternal("e", new byte[0], Map.of())).run();
    // The unregistered "none" context leaves the store empty.
    assertTrue(scheduler.eventStore.isEmpty());
    new DispatchRunnable(scheduler, new TransportContext("cct"), outcomes::add, new EventInternal("e", new byte[0], Map.of())).run();
    // An event for a registered backend is stored with extra metadata such as "sdk-version" added
    // to it.
    assertEquals("35", scheduler.eventStore.get(0).metadata.get("sdk-version"));
    // Each run adds exactly one outcome: an exception naming the missing backend, or null on
    // success.
    assertEquals(2, outcomes.size());
    assertEquals("Transport backend 'none' is not registered", outcomes.get(0).getMessage());
    assertNull(outcomes.get(1));
  }
}
