// Compile-only stand-in (DispatchRunnable kind 2): a transport context; a is the backend name. The activity-flows issue replaces it.
package i3;

public abstract class i_2 {
  public String a;
}
