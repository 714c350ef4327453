/*
 * Throws a checked GeneralSecurityException carrying the message; fail never returns normally.
 */
package helpers;

import java.security.GeneralSecurityException;

public final class Failures {
  private Failures() {}

  public static void fail(String message) throws GeneralSecurityException {
    throw new GeneralSecurityException(message);
  }
}
