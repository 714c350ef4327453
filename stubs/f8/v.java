// Stand-in for the standard library's shared empty set.
package f8;

import java.util.Collections;
import java.util.Set;

public final class v {
  public static final Set f = Collections.emptySet();
}
