// Stand-in for the crypto library's AES-GCM parameters that buildAesGcmParameters makes: key, IV and tag sizes and variant.
package tink;

public final class AesGcmParameters {
  public final int keySize;
  public final int ivSize;
  public final int tagSize;
  public final AeadVariant variant;

  public AesGcmParameters(int keySize, int ivSize, int tagSize, AeadVariant variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.tagSize = tagSize;
    this.variant = variant;
  }
}
