package registry;

import crypto.KeyEntry;

import factory.PrimitiveFactory;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import keys.Key;

/** Wrappers by primitive class and primitive constructors by key class. */
public final class PrimitiveRegistry implements PrimitiveFactory {
  public static final PrimitiveRegistry INSTANCE = new PrimitiveRegistry();

  private final Map<Class, PrimitiveWrapper> wrappers = new ConcurrentHashMap<>();
  private final Map<Class, PrimitiveConstructor> constructors = new ConcurrentHashMap<>();

  public void registerWrapper(PrimitiveWrapper wrapper) {
    wrappers.put(wrapper.getPrimitiveClass(), wrapper);
  }

  public void registerConstructor(PrimitiveConstructor constructor) {
    constructors.put(constructor.keyClass, constructor);
  }

  /** Wraps a key set with the registered wrapper of the primitive class, this as its factory. */
  public Object wrap(DataHolder keySet, Class primitiveClass) throws GeneralSecurityException {
    PrimitiveWrapper wrapper = wrappers.get(primitiveClass);
    if (wrapper == null) {
      Failures.fail("No wrapper registered for " + primitiveClass.getName());
    }
    return wrapper.wrap(keySet, this);
  }

  @Override
  public Object create(KeyEntry entry) throws GeneralSecurityException {
    return construct(entry.getKey());
  }

  /** The primitive of a key, from the constructor registered for its class. */
  public Object construct(Key key) throws GeneralSecurityException {
    PrimitiveConstructor constructor = constructors.get(key.getClass());
    if (constructor == null) {
      Failures.fail("No primitive constructor for key class " + key.getClass().getName());
    }
    return constructor.function.apply(key);
  }
}
