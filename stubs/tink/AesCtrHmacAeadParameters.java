// Stand-in for the crypto library's AES-CTR-HMAC AEAD parameters: the AES and HMAC key sizes and the variant.
package tink;

public final class AesCtrHmacAeadParameters {
  private final int aesKeySizeBytes;
  private final int hmacKeySizeBytes;
  private final AeadVariant variant;

  public AesCtrHmacAeadParameters(int aesKeySizeBytes, int hmacKeySizeBytes, AeadVariant variant) {
    this.aesKeySizeBytes = aesKeySizeBytes;
    this.hmacKeySizeBytes = hmacKeySizeBytes;
    this.variant = variant;
  }

  public int getAesKeySizeBytes() {
    return aesKeySizeBytes;
  }

  public int getHmacKeySizeBytes() {
    return hmacKeySizeBytes;
  }

  public AeadVariant getVariant() {
    return variant;
  }

  /** Whether keys of these parameters carry an ID: every variant but the one without prefix. */
  public boolean hasIdRequirement() {
    return variant != AeadVariant.NO_PREFIX;
  }
}
