// Stand-in for the lifecycle library's saved-state helpers: the model-key extra d, and a() to attach a model.
package androidx.lifecycle;

public final class o0 {
  public static final z2.e_2 d = new z2.e_2(0);

  /** Attaches a reused model to the registry, which keeps it under its class name to save its state. */
  public static void a(u0_2 model, store.KeyValueStore registry, o_2 lifecycle) {
    registry.values.put(model.getClass().getName(), model);
  }
}
