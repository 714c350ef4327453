// Stand-in for the standard library's set builder: the set is f, in insertion order.
package g8;

import java.util.LinkedHashSet;
import java.util.Set;

public final class i_2 {
  public final Set f = new LinkedHashSet();

  public final boolean add(Object item) {
    return f.add(item);
  }
}
