package crypto;

import keys.Key;

/** One key of a key set, with its status and its id in the set. */
public final class KeyEntry {
  public final KeyStatus status;
  public final int keyId;
  private final Key key;

  public KeyEntry(Key key, KeyStatus status, int keyId) {
    this.key = key;
    this.status = status;
    this.keyId = keyId;
  }

  public Key getKey() {
    return key;
  }
}
