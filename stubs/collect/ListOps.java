// Stand-in for the standard library's list helpers: sortedWith (stable) and toList.
package collect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListOps {
  public static List sortedWith(Iterable items, Comparator comparator) {
    List list = toList(items);
    list.sort(comparator);
    return list;
  }

  public static List toList(Iterable items) {
    List list = new ArrayList();
    for (Object item : items) {
      list.add(item);
    }
    return list;
  }
}
