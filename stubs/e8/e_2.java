// Stand-in for the standard library's result helper: the throwable of a failed result, else null.
package e8;

public final class e_2 {
  public static Throwable a(Object result) {
    return result instanceof d_2 ? ((d_2) result).a : null;
  }
}
