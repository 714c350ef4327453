// Stand-in for the lifecycle library's ViewModelStore: the models by key in a.
package androidx.lifecycle;

import java.util.LinkedHashMap;

public class x0_2 {
  public final LinkedHashMap<String, u0_2> a = new LinkedHashMap<>();
}
