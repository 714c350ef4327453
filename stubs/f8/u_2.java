// Stand-in for the standard library's shared empty map.
package f8;

import java.util.Collections;
import java.util.Map;

public final class u_2 {
  public static final Map f = Collections.emptyMap();
}
