// Stand-in for the Kotlin standard library's failed Result (Result.Failure): holds the throwable.
package results;

public final class Failure {
  public final Throwable exception;

  public Failure(Throwable exception) {
    this.exception = exception;
  }
}
