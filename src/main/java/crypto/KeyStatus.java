package crypto;

/** The state of a key in a key set; only enabled keys are used. */
public enum KeyStatus {
  ENABLED,
  DISABLED
}
