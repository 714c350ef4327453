// Stand-in for the crypto library's HMAC parameters: key and tag sizes, variant and hash type.
package o5;

public final class j_2 {
  public final int keySize;
  public final int tagSize;
  public final i_2 variant;
  public final h_2 hashType;

  public j_2(int keySize, int tagSize, i_2 variant, h_2 hashType) {
    this.keySize = keySize;
    this.tagSize = tagSize;
    this.variant = variant;
    this.hashType = hashType;
  }
}
