package registry;

import factory.PrimitiveFactory;

import java.security.GeneralSecurityException;

/** Combines the primitives of a key set's keys into one primitive. */
public interface PrimitiveWrapper {
  Object wrap(DataHolder primitiveSet, PrimitiveFactory primitiveFactory)
      throws GeneralSecurityException;

  Class getPrimitiveClass();

  Class getInputPrimitiveClass();
}
