package crypto;

import java.security.GeneralSecurityException;

/** Deterministic authenticated encryption: the same input and associated data give the same output. */
public interface SivPrimitive {
  byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

  byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
