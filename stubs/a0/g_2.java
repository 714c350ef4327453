// Stand-in for the injection library's instance provider: get() hands back the instance it was given.
package a0;

public final class g_2 implements d8.a_2 {
  private final Object instance;

  public g_2(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return instance;
  }
}
