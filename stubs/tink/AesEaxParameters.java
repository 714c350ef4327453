// Stand-in for the crypto library's AES-EAX parameters that buildAesEaxParameters makes: key, IV and tag sizes and variant.
package tink;

public final class AesEaxParameters {
  public final int keySize;
  public final int ivSize;
  public final int tagSize;
  public final AeadVariant variant;

  public AesEaxParameters(int keySize, int ivSize, int tagSize, AeadVariant variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.tagSize = tagSize;
    this.variant = variant;
  }
}
