// Compile-only stand-in (DispatchRunnable kind 2): the scheduled send of one event; the activity-flows issue replaces it.
package n3;

public class a_2 implements Runnable {
  public a_2(b_2 scheduler, i3.i_2 context, i3.h_2 event, int kind) {
  }

  @Override
  public void run() {
  }
}
