package helpers;

public final class Checks {
  /** FIPS-only mode: while on, algorithms without FIPS approval are refused. Off by default. */
  public static volatile boolean fipsOnly;

  private Checks() {}

  /** Kind 1 is an algorithm without FIPS approval: compatible only while FIPS-only mode is off. */
  public static boolean isFipsCompatible(int kind) {
    return kind != 1 || !fipsOnly;
  }
}
