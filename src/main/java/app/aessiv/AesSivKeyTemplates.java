/*
 * Builds the shared AES256_SIV parameters once, at class load: a 64-byte key with the TINK prefix.
 * Any failure is rethrown wrapped, which fails class initialization.
 */
package app.aessiv;

import errors.WrappedException;

import registry.DataHolder;

public abstract class AesSivKeyTemplates {

  public static final AesSivParameters aes256SivTemplate;

  static {
    try
    {
      DataHolder builder = AesSivParameters.builder();
      builder.setKeySize(64);
      builder.settings = OutputPrefixType.TINK;
      aes256SivTemplate = builder.build();
    } catch (Exception e)
    {
      throw new WrappedException(e);
    }
  }
}
