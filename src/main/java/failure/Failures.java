package failure;

/** Stops an operation with an error that the caller answers as flutter_contacts_error. */
public final class Failures {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
