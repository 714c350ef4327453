// Compile-only stand-in (DispatchRunnable kind 2): a transport backend; the activity-flows issue replaces it.
package j3;

public interface e_2 {
}
