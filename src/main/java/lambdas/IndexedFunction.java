package lambdas;

import app.aessiv.AesSivKey;

import java.security.GeneralSecurityException;

import registry.GenericKey;
import registry.PrimitiveRegistry;
import registry.SerializationRegistry;

import siv.AesSivPrimitive;

/** A function picked by its index. */
public final class IndexedFunction {
  public final int index;

  public IndexedFunction(int index) {
    this.index = index;
  }

  public Object apply(Object argument) throws GeneralSecurityException {
    switch (index) {
      case 4:
        // An AesSivKey to its SIV primitive.
        AesSivKey key = (AesSivKey) argument;
        return new AesSivPrimitive(key.keyMaterial.toByteArray(), key.outputPrefix);
      case 5:
        // A key in stored form to its primitive, through the registered key parser.
        return PrimitiveRegistry.INSTANCE.construct(
            SerializationRegistry.INSTANCE.parseKey((GenericKey) argument));
      default:
        throw new IllegalStateException("No function with index " + index);
    }
  }
}
