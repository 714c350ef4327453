// Stand-in for a shrunk error helper: fail(value, message) throws IllegalStateException(message + value).
package state;

public final class StateErrors {
  public static void fail(Object value, String message) {
    throw new IllegalStateException(message + value);
  }
}
