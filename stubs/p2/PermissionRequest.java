// Compile-only stand-in (DispatchRunnable kind 4): a pending permission request; the activity-flows issue replaces it.
package p2;

public abstract class PermissionRequest {
  public int requestCode;
}
