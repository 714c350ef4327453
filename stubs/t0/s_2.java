// Stand-in for the fragment library's Fragment: its id j, child manager z, added flag p, retained flag G.
package t0;

public class s_2 {
  public final String j;
  public final androidx.fragment.app.FragmentManager z = new androidx.fragment.app.FragmentManager();
  public boolean p;
  public boolean G;

  public s_2(String who) {
    this.j = who;
  }

  @Override
  public String toString() {
    return "Fragment{" + j + "}";
  }
}
