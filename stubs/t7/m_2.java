// Stand-in for Flutter's method call: the method name and its arguments (a map, or null).
package t7;

import java.util.Map;

public final class m_2 {
  public final String a;

  public final Object b;

  public m_2(String method, Object arguments) {
    this.a = method;
    this.b = arguments;
  }

  /** The argument under key; null when there are no arguments. */
  public final Object a(String key) {
    if (b == null) {
      return null;
    }
    if (b instanceof Map) {
      return ((Map) b).get(key);
    }
    throw new ClassCastException(b.getClass().getName() + " is not a map of arguments");
  }
}
