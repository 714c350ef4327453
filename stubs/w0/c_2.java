// Stand-in for the lifecycle library's MutableCreationExtras: a copy of the given extras that can be added to.
package w0;

public class c_2 extends b_2 {
  public c_2(b_2 initial) {
    a.putAll(initial.a);
  }
}
