package proto;

/** The stored form of a configuration entry. */
public final class ConfigEntry {
  public static final int CONFIG_NAME_FIELD_NUMBER = 1;

  private ConfigEntry() {}
}
