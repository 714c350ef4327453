// Stand-in for the lifecycle library's CreationExtras: values by key in a.
package w0;

import java.util.LinkedHashMap;

public class b_2 {
  public final LinkedHashMap<z2.e_2, Object> a = new LinkedHashMap<>();
}
