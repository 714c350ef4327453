package proto;

public final class Protos {
  private Protos() {}

  /** Start-up of the stored-form types; as plain Java classes they need none, so this does nothing. */
  public static void initialize() {}
}
