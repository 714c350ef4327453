/*
 * Throws UnsupportedOperationException with a fixed message every time it is called.
 */
package support;

public final class Errors {
  private Errors() {}

  public static void throwUnsupported() {
    throw new UnsupportedOperationException("Not supported");
  }
}
