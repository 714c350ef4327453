// Stand-in for the standard library's shared empty list.
package f8;

import java.util.Collections;
import java.util.List;

public final class t_2 {
  public static final List f = Collections.emptyList();
}
