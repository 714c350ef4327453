// Stand-in for the crypto library's AES-CTR-HMAC AEAD parameters: key sizes a (AES), b (HMAC), variant e.
package f5;

public final class k_2 {
  public final int a;
  public final int b;
  public final j_2 e;

  public k_2(int aesKeySize, int hmacKeySize, j_2 variant) {
    this.a = aesKeySize;
    this.b = hmacKeySize;
    this.e = variant;
  }

  /** Whether keys of these parameters carry an ID: every variant but the one without prefix. */
  public boolean a() {
    return e != j_2.j;
  }
}
