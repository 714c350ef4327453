// Stand-in for a small marker object tagged by a kind number: a lock, or a key of creation extras.
package z2;

public final class e_2 {
  public final int kind;

  public e_2(int kind) {
    this.kind = kind;
  }
}
