// Stand-in for the standard library's closeFinally (close, keeping the first failure) and until (a half-open int range).
package stdlib;

import java.io.Closeable;
import java.io.IOException;

import ranges.IntSpan;

public final class StdlibUtils {
  public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
    if (closeable == null) {
      return;
    }
    if (cause == null) {
      closeable.close();
      return;
    }
    try {
      closeable.close();
    } catch (Throwable t) {
      cause.addSuppressed(t);
    }
  }

  public static IntSpan until(int start, int end) {
    return new IntSpan(start, end);
  }
}
