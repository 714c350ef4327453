// Compile-only stand-in (DispatchRunnable kind 2): a transport event; the activity-flows issue replaces it.
package i3;

public abstract class h_2 {
}
