/*
 * Caches the first instance produced by a wrapped InjectableProvider, using double-checked locking
 * on volatile fields, with the UNINITIALIZED sentinel marking the unset state.
 */
package app.provider;

import inject.InstanceSource;

public final class ScopedProvider implements InstanceSource {
  public static final Object UNINITIALIZED = new Object();

  public volatile InjectableProvider factory;
  public volatile Object instance;

  public static InstanceSource of(InjectableProvider factory) {
    if ((Object) factory instanceof ScopedProvider) {
      return factory;
    } else {
      ScopedProvider provider = new ScopedProvider();
      provider.instance = UNINITIALIZED;
      provider.factory = factory;
      return provider;
    }
  }

  @Override
  public Object get() {
    Object local = instance;
    // The fast path reads instance once without locking; only a thread that sees the sentinel
    // takes the lock and checks again.
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = instance;
        if (local == UNINITIALIZED) {
          local = factory.get();
          // Reading instance again after factory.get() catches a recursive get() that already
          // stored a value; the same object is accepted, and a different one throws.
          Object previouslyInitializedInstance = instance;
          if (previouslyInitializedInstance == UNINITIALIZED
              || previouslyInitializedInstance == local) {
            instance = local;
            // Clearing the factory lets it be collected, since it is never called again once
            // instance is set.
            factory = null;
          } else {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + previouslyInitializedInstance
                    + " & "
                    + local
                    + ". This is likely due to a "
                    + "circular dependency.");
          }
        }
      }
    }
    return local;
  }
}
