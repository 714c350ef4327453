// Stand-in for the injection library's instance provider: get() hands back the instance it was given.
package injection;

public final class InstanceFactory implements inject.InstanceSource {
  private final Object instance;

  public InstanceFactory(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return instance;
  }
}
