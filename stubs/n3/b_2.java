// Compile-only stand-in (DispatchRunnable kind 2): the transport scheduler; the activity-flows issue replaces it.
package n3;

import java.util.logging.Logger;

public abstract class b_2 {
  public static final Logger f = Logger.getLogger("transport");

  public Backends c;

  public Worker e;

  /** The registered transport backends by name. */
  public interface Backends {
    j3.e_2 a(String name);
  }

  /** Runs scheduled work. */
  public interface Worker {
    void f(Runnable work);
  }
}
