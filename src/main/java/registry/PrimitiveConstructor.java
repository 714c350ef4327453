package registry;

import lambdas.IndexedFunction;

/** Makes primitives of one class from keys of one class. */
public final class PrimitiveConstructor {
  public final Class keyClass;
  public final Class primitiveClass;
  public final IndexedFunction function;

  public PrimitiveConstructor(Class keyClass, Class primitiveClass, IndexedFunction function) {
    this.keyClass = keyClass;
    this.primitiveClass = primitiveClass;
    this.function = function;
  }
}
