// Compile-only stand-in (DispatchRunnable kind 2): the scheduling callback; the activity-flows issue replaces it.
package g5;

public interface d_2 {
}
