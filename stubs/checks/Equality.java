// Stand-in for the standard library's areEqual: null-safe equals.
package checks;

public final class Equality {
  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
