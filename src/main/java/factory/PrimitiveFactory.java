package factory;

import crypto.KeyEntry;

import java.security.GeneralSecurityException;

/** Makes the primitive of one key set entry. */
public interface PrimitiveFactory {
  Object create(KeyEntry entry) throws GeneralSecurityException;
}
