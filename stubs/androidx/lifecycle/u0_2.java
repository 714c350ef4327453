// Stand-in for the lifecycle library's ViewModel: a() clears it when its store lets it go.
package androidx.lifecycle;

public class u0_2 {
  public boolean cleared;

  public void a() {
    cleared = true;
  }
}
