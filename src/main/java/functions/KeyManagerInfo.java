/*
 * Builds an AesSivKey from bytes the caller supplies. The parameters' key size is validated first,
 * the material must match that size exactly, and the output prefix is derived from the variant and
 * the id requirement.
 */
package functions;

import app.aessiv.AesSivConfig;
import app.aessiv.AesSivKey;
import app.aessiv.AesSivParameters;

import crypto.Parameters;

import helpers.Failures;

import java.security.GeneralSecurityException;

import keys.Key;

import registry.GenericKey;

import secrets.KeyBytes;

/** Makes an AesSivKey from key material that the caller gives. */
public final class KeyManagerInfo {
  public Key createKey(Parameters parameters, byte[] keyMaterial, Integer idRequirement)
      throws GeneralSecurityException {
    AesSivParameters p = (AesSivParameters) parameters;
    AesSivConfig.validateKeySize(p);
    // Failures.fail throws GeneralSecurityException, so, for example, 32 bytes against a keySize
    // of 64 stop here.
    if (keyMaterial.length != p.keySize) {
      Failures.fail("Key material must have " + p.keySize + " bytes");
    }
    return new AesSivKey(
        p,
        new KeyBytes(keyMaterial),
        GenericKey.outputPrefix(p.variant, idRequirement),
        idRequirement);
  }
}
