// Stand-in for the standard library's boolean reference: a flag shared by a function and its helpers.
package s8;

public final class j_2 {
  public boolean f;
}
