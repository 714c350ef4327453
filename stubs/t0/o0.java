// Stand-in for the fragment library's FragmentStateManager: it holds its fragment c.
package t0;

public class o0 {
  public final s_2 c;

  public o0(s_2 fragment) {
    this.c = fragment;
  }
}
