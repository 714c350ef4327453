// Stand-in for the standard library's array helper: an array as a list.
package f8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class j_2 {
  public static List q0(Object[] array) {
    return new ArrayList(Arrays.asList(array));
  }
}
