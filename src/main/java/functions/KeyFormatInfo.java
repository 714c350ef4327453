/*
 * Creates a new key, for kind 9 only, by filling an array of the parameters' key size with secure
 * random bytes and passing it to AesSivConfig.aesSivKeyManagerInfo together with the id
 * requirement.
 */
package functions;

import app.aessiv.AesSivConfig;
import app.aessiv.AesSivParameters;

import crypto.Parameters;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import keys.Key;

/** Makes a new key from fresh random bytes; kind 9 makes an AesSivKey. */
public final class KeyFormatInfo {
  /**
   * One generator is shared by every instance.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  public final int kind;

  public KeyFormatInfo(int kind) {
    this.kind = kind;
  }

  public Key createKey(Parameters parameters, Integer idRequirement)
      throws GeneralSecurityException {
    // Any other kind is refused before the parameters are cast.
    if (kind != 9) {
      throw new IllegalStateException("No key format with kind " + kind);
    }
    AesSivParameters p = (AesSivParameters) parameters;
    byte[] keyBytes = new byte[p.keySize];
    RANDOM.nextBytes(keyBytes);
    return AesSivConfig.aesSivKeyManagerInfo.createKey(p, keyBytes, idRequirement);
  }
}
