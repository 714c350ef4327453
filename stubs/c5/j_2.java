// Compile-only stand-in (DispatchRunnable kind 5): a task completion; the activity-flows issue replaces it.
package c5;

public interface j_2 {
  void b(Object result);
}
