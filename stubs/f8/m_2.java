// Stand-in for the standard library's collectionSizeOrDefault: a collection's size, else 10.
package f8;

import java.util.Collection;

public final class m_2 {
  public static int u0(Iterable items) {
    return items instanceof Collection ? ((Collection) items).size() : 10;
  }
}
