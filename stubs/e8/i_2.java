// Stand-in for the standard library's Unit: the one value of a call that returns nothing.
package e8;

public final class i_2 {
  public static final i_2 a = new i_2();

  private i_2() {
  }
}
