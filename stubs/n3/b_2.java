// Stand-in for the transport runtime's scheduler: its backend registry (c), its guard (e) and the events stored under the guard (d).
package n3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class b_2 {
  public static final Logger f = Logger.getLogger("TransportRuntime.DefaultScheduler");

  public final Backends c = new Backends();

  public final Guard e = new Guard();

  public final List<i3.h_2> d = new ArrayList<>();

  /** The registered backends by name; a gives the one registered under name, or null. */
  public static final class Backends {
    public final Map<String, j3.e_2> backends = new HashMap<>();

    public j3.e_2 a(String name) {
      return backends.get(name);
    }
  }

  /** Runs each piece of work alone, one at a time. */
  public static final class Guard {
    public synchronized void f(Runnable work) {
      work.run();
    }
  }
}
