// Stand-in for the standard library's collection helpers: chunked, filterNotNull, joinToString, toSet.
package f8;

import functions.UnaryFunction;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class k_2 {
  public static List w0(Iterable items, int size) {
    List chunks = new ArrayList();
    List chunk = null;
    for (Object item : items) {
      if (chunk == null || chunk.size() == size) {
        chunk = new ArrayList(size);
        chunks.add(chunk);
      }
      chunk.add(item);
    }
    return chunks;
  }

  public static List x0(Iterable items) {
    List list = new ArrayList();
    for (Object item : items) {
      if (item != null) {
        list.add(item);
      }
    }
    return list;
  }

  /** Joins the items; bits 1, 2 and 5 of mask mean no prefix, no postfix and no transform. */
  public static String z0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, UnaryFunction transform, int mask) {
    StringBuilder sb = new StringBuilder((mask & 2) != 0 || prefix == null ? "" : prefix);
    int count = 0;
    for (Object item : items) {
      if (count++ > 0) {
        sb.append(separator);
      }
      sb.append((mask & 32) != 0 || transform == null ? item : transform.invoke(item));
    }
    return sb.append((mask & 4) != 0 || postfix == null ? "" : postfix).toString();
  }

  public static Set F0(Iterable items) {
    Set set = new LinkedHashSet();
    for (Object item : items) {
      set.add(item);
    }
    return set;
  }
}
