// Stand-in for the standard library's trim: drops whitespace at both ends.
package text;

public final class TextOps {
  public static CharSequence trim(CharSequence text) {
    int start = 0;
    int end = text.length();
    while (start < end && Character.isWhitespace(text.charAt(start))) {
      start++;
    }
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
      end--;
    }
    return text.subSequence(start, end);
  }
}
