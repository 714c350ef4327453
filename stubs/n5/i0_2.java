// Stand-in for the crypto library's serialization registry: its four maps; b holds key parsers, d key serializers.
package n5;

import java.util.HashMap;

public final class i0_2 {
  public final HashMap<g0_2, Object> a = new HashMap<>();
  public final HashMap<g0_2, b_2> b = new HashMap<>();
  public final HashMap<g0_2, Object> c = new HashMap<>();
  public final HashMap<g0_2, q_2> d = new HashMap<>();
}
