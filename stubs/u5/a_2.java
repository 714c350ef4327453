// Stand-in for the crypto library's immutable byte string: a is a copy of the bytes.
package u5;

public final class a_2 {
  public final byte[] a;

  public a_2(byte[] bytes) {
    this.a = bytes.clone();
  }
}
