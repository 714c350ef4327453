// Compile-only stand-in (DispatchRunnable kind 2): a backend that decorates an event; the activity-flows issue replaces it.
package g3;

public interface c_2 extends j3.e_2 {
  i3.h_2 a(i3.h_2 event);
}
