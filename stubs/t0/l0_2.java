// Stand-in for the fragment library's manager view model: the retained fragments by id; f drops one.
package t0;

import java.util.HashMap;

public class l0_2 {
  public final HashMap<String, s_2> retained = new HashMap<>();

  public void f(s_2 fragment) {
    retained.remove(fragment.j);
  }
}
