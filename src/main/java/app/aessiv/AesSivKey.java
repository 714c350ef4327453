/*
 * Immutable holder for one AES-SIV key: its parameters, the secret key bytes, the output prefix
 * the wrapper groups its primitive under, and a boxed id requirement returned exactly as stored.
 */
package app.aessiv;

import bytes.ImmutableBytes;

import crypto.Parameters;

import keys.Key;

import secrets.KeyBytes;

public final class AesSivKey extends Key {
  public final AesSivParameters parameters;
  public final KeyBytes keyMaterial;
  public final ImmutableBytes outputPrefix;
  public final Integer idRequirement;

  public AesSivKey(AesSivParameters parameters, KeyBytes keyMaterial, ImmutableBytes outputPrefix, Integer idRequirement) {
    this.parameters = parameters;
    this.keyMaterial = keyMaterial;
    this.outputPrefix = outputPrefix;
    this.idRequirement = idRequirement;
  }

  @Override
  public Integer getIdRequirement() {
    return idRequirement;
  }

  /**
   * Returns the stored AesSivParameters typed as the general Parameters.
   */
  @Override
  public Parameters getParameters() {
    return parameters;
  }
}
