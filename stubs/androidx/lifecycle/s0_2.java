// Stand-in for the lifecycle library's saved-state factory: lifecycle i, registry j; makes models by their no-argument constructor.
package androidx.lifecycle;

public class s0_2 implements w0_2 {
  public final o_2 i;
  public final store.KeyValueStore j;

  public s0_2(o_2 lifecycle, store.KeyValueStore registry) {
    this.i = lifecycle;
    this.j = registry;
  }

  @Override
  public u0_2 a(Class<?> modelClass) {
    try {
      return (u0_2) modelClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Cannot create an instance of " + modelClass, e);
    }
  }
}
