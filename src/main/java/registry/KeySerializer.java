package registry;

import keys.Key;

/** Turns keys of one class into their stored form. */
public abstract class KeySerializer {
  public final Class keyClass;

  protected KeySerializer(Class keyClass) {
    this.keyClass = keyClass;
  }

  public abstract GenericKey serialize(Key key);
}
