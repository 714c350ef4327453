// Stand-in for the crypto library's error helpers: each throws a GeneralSecurityException with the message.
package a0;

import java.security.GeneralSecurityException;

public final class f0_2 {
  public static void j(String message) {
    f0_2.<RuntimeException>raise(new GeneralSecurityException(message));
  }

  public static void n(Object value, String message) {
    j(message + value);
  }

  public static void p(Object value, String message) {
    j(message + value);
  }

  // The callers declare no checked exception; this throws it unchecked by the compiler.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void raise(Throwable error) throws T {
    throw (T) error;
  }
}
