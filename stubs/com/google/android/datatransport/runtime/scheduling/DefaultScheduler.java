// Stand-in for the transport runtime's DefaultScheduler: its backend registry, its synchronization guard and the events stored under the guard (its event store).
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DefaultScheduler {
  public static final Logger LOGGER = Logger.getLogger("TransportRuntime.DefaultScheduler");

  public final BackendRegistry backendRegistry = new BackendRegistry();

  public final SynchronizationGuard guard = new SynchronizationGuard();

  public final List<EventInternal> eventStore = new ArrayList<>();

  /** The registered backends by name; get gives the one registered under name, or null. */
  public static final class BackendRegistry {
    public final Map<String, TransportBackend> backends = new HashMap<>();

    public TransportBackend get(String name) {
      return backends.get(name);
    }
  }

  /** Runs each critical section alone, one at a time. */
  public static final class SynchronizationGuard {
    public synchronized void runCriticalSection(Runnable work) {
      work.run();
    }
  }
}
