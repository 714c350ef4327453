/*
 * Encrypts deterministically with one AES-SIV key and puts the key's output prefix in front;
 * decryption checks and strips that prefix before the cipher sees the rest. With an empty prefix,
 * input and output are bare SIV.
 */
package siv;

import bytes.ImmutableBytes;

import com.google.crypto.tink.subtle.AesSiv;

import crypto.SivPrimitive;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/** One key's RFC 5297 AES-SIV: the key's output prefix, then the synthetic IV and ciphertext. */
public final class AesSivPrimitive implements SivPrimitive {
  private final AesSiv cipher;
  private final byte[] prefix;

  public AesSivPrimitive(byte[] key, ImmutableBytes outputPrefix) throws GeneralSecurityException {
    this.cipher = new AesSiv(key);
    // Cloned so that later changes to the caller's prefix bytes cannot alter the output.
    this.prefix = outputPrefix.data.clone();
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
    byte[] ciphertext = cipher.encryptDeterministically(plaintext, associatedData);
    byte[] output = Arrays.copyOf(prefix, prefix.length + ciphertext.length);
    System.arraycopy(ciphertext, 0, output, prefix.length, ciphertext.length);
    return output;
  }

  @Override
  public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
    int n = prefix.length;
    // With n at zero this check always passes; a 5-byte prefix that differs is refused before the
    // cipher runs.
    if (ciphertext.length < n || !Arrays.equals(prefix, 0, n, ciphertext, 0, n)) {
      throw new GeneralSecurityException("Ciphertext does not start with the key's output prefix");
    }
    return cipher.decryptDeterministically(
        Arrays.copyOfRange(ciphertext, n, ciphertext.length), associatedData);
  }
}
