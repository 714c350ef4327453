// Stand-in for the standard library's string concatenation.
package text;

public final class StringUtils {
  public static String concat(Object... parts) {
    StringBuilder sb = new StringBuilder();
    for (Object part : parts) {
      sb.append(part);
    }
    return sb.toString();
  }
}
