// Stand-in for the Flutter loader's native library locator, tagged by a kind number.
package g6;

public final class f_2 {
  public final int kind;

  public f_2(int kind) {
    this.kind = kind;
  }
}
