// Stand-in for the crypto library's HMAC parameters (Tink's own has no public constructor): key and tag
// sizes, and Tink's variant and hash type.
package tink;

public final class HmacParameters {
  public final int keySize;
  public final int tagSize;
  public final com.google.crypto.tink.mac.HmacParameters.Variant variant;
  public final com.google.crypto.tink.mac.HmacParameters.HashType hashType;

  public HmacParameters(
      int keySize,
      int tagSize,
      com.google.crypto.tink.mac.HmacParameters.Variant variant,
      com.google.crypto.tink.mac.HmacParameters.HashType hashType) {
    this.keySize = keySize;
    this.tagSize = tagSize;
    this.variant = variant;
    this.hashType = hashType;
  }
}
