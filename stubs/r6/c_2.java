// Stand-in for the crypto library's secret key bytes: g holds them, as Tink's byte string.
package r6;

public final class c_2 {
  public final com.google.crypto.tink.util.Bytes g;

  public c_2(byte[] bytes) {
    this.g = com.google.crypto.tink.util.Bytes.copyFrom(bytes);
  }
}
