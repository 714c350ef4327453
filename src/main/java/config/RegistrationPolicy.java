package config;

public final class RegistrationPolicy {
  /** While on, registrars put in only their wrappers. Off by default. */
  public static volatile boolean skip;

  private RegistrationPolicy() {}

  public static boolean skipRegistration() {
    return skip;
  }
}
