// Stand-in for the standard library's object reference: a value shared by a function and its helpers.
package s8;

public final class l_2 {
  public Object f;
}
