// Stand-in for the transport runtime's scheduled work; kind 0 stores the event in the scheduler's event store.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class PersistEventTask implements Runnable {
  private final DefaultScheduler scheduler;

  private final EventInternal event;

  public PersistEventTask(DefaultScheduler scheduler, TransportContext context, EventInternal event, int kind) {
    this.scheduler = scheduler;
    this.event = event;
  }

  @Override
  public void run() {
    scheduler.eventStore.add(event);
  }
}
