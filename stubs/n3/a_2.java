// Stand-in for the transport runtime's scheduled work; kind 0 stores the event in the scheduler's event store.
package n3;

public class a_2 implements Runnable {
  private final b_2 scheduler;

  private final i3.h_2 event;

  public a_2(b_2 scheduler, i3.i_2 context, i3.h_2 event, int kind) {
    this.scheduler = scheduler;
    this.event = event;
  }

  @Override
  public void run() {
    scheduler.d.add(event);
  }
}
