// Stand-in for the standard library's toLongOrNull.
package z8;

public final class l_2 {
  public static Long J(String text) {
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
