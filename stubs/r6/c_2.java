// Stand-in for the crypto library's secret key bytes: g holds them.
package r6;

public final class c_2 {
  public final u5.a_2 g;

  public c_2(byte[] bytes) {
    this.g = new u5.a_2(bytes);
  }
}
