/*
 * Combines a key set's AES-SIV primitives: encryption always uses the primary entry, and
 * decryption tries each candidate that the prefix map returns for the ciphertext until one
 * succeeds.
 */
package siv;

import crypto.SivPrimitive;

import java.security.GeneralSecurityException;

import registry.PrefixMap;

/** A key set's primitive: the primary encrypts; the keys that the prefix map finds decrypt. */
public final class WrappedSiv implements SivPrimitive {
  private final SivEntry primary;
  private final PrefixMap prefixMap;

  public WrappedSiv(SivEntry primary, PrefixMap prefixMap) {
    this.primary = primary;
    this.prefixMap = prefixMap;
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
    return primary.primitive.encrypt(plaintext, associatedData);
  }

  @Override
  public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
    // Prefix matches come before keys with no prefix; a candidate's failure is swallowed, and the
    // call throws only when all fail or there are none.
    for (SivEntry candidate : prefixMap.getCandidates(ciphertext)) {
      try {
        return candidate.primitive.decrypt(ciphertext, associatedData);
      } catch (GeneralSecurityException e) {
        // Tries the next candidate.
      }
    }
    throw new GeneralSecurityException("Decryption failed");
  }
}
