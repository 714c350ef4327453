// Compile-only stand-in (DispatchRunnable kind 0): the activity-flows issue writes this session.
package app.dispatch;

public abstract class PickerSession {
  public int requestCode;
}
