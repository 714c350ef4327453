package provider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The contacts plug-in's executor: one background thread, so calls run in the order they came. */
public final class ProviderExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "contacts");
        thread.setDaemon(true);
        return thread;
    });
}
