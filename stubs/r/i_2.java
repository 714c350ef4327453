// Stand-in for a shrunk error helper: o(value, message) throws IllegalStateException(message + value).
package r;

public final class i_2 {
  public static void o(Object value, String message) {
    throw new IllegalStateException(message + value);
  }
}
