package errors;

/** Carries a checked exception where only unchecked ones may be thrown. */
public final class WrappedException extends RuntimeException {
  public WrappedException(Exception cause) {
    super(cause);
  }
}
