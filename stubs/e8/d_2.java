// Stand-in for the standard library's failed result: holds the throwable.
package e8;

public final class d_2 {
  public final Throwable a;

  public d_2(Throwable exception) {
    this.a = exception;
  }
}
