package sync;

/** Receives the change listener's events: a list of ContactChange entries, or null. */
public interface ResultCallback {
    void onResult(Object result);
}
