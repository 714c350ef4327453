// Stand-in for the crypto library's AEAD parameters that buildVariantParameters makes: key, IV and tag sizes and variant.
package f5;

public final class q_2 {
  public final int keySize;
  public final int ivSize;
  public final int tagSize;
  public final j_2 variant;

  public q_2(int keySize, int ivSize, int tagSize, j_2 variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.tagSize = tagSize;
    this.variant = variant;
  }
}
