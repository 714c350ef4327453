// Compile-only stand-in (DispatchRunnable kind 1): the activity-flows issue writes this session.
package app.dispatch;

public abstract class EditSession {
  public int requestCode;
}
