// Stand-in for the standard library's map helper: pairs to a map, later pairs winning.
package f8;

import java.util.LinkedHashMap;
import java.util.Map;

public final class w_2 {
  public static Map p0(Iterable pairs) {
    Map map = new LinkedHashMap();
    for (Object item : pairs) {
      e8.c_2 pair = (e8.c_2) item;
      map.put(pair.f, pair.g);
    }
    return map;
  }
}
