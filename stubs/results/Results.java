// Stand-in for the Kotlin standard library's Result.exceptionOrNull: the throwable of a failed result, else null.
package results;

public final class Results {
  public static Throwable exceptionOrNull(Object result) {
    return result instanceof Failure ? ((Failure) result).exception : null;
  }
}
