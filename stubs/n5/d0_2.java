// Stand-in for a key-value store: the secure storage's cache and the saved-state registry.
package n5;

import java.util.HashMap;

public class d0_2 {
  public final HashMap<String, Object> a = new HashMap<>();
}
