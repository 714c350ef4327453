package registry;

import app.aessiv.AesSivParameters;
import app.aessiv.OutputPrefixType;

import crypto.KeyEntry;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A holder with two roles. As the AesSivParameters builder (kind 26): the key size, and the variant
 * in settings. As a key set: contents is the list of KeyEntry, settings the map of annotations by
 * their class, and primary the entry that makes new output.
 */
public final class DataHolder {
  public final int kind;
  public final boolean flag;
  public Object contents;
  public Object settings;
  public KeyEntry primary;
  private Integer keySize;

  public DataHolder(int kind, boolean flag) {
    this.kind = kind;
    this.flag = flag;
  }

  /** A key set of the given entries, with no annotations. */
  public static DataHolder keySet(KeyEntry primary, KeyEntry... entries) {
    DataHolder set = new DataHolder(0, false);
    set.contents = Arrays.asList(entries);
    set.settings = new HashMap<Class<?>, Object>();
    set.primary = primary;
    return set;
  }

  public void setKeySize(int keySize) {
    this.keySize = keySize;
  }

  public AesSivParameters build() throws GeneralSecurityException {
    if (keySize == null) {
      Failures.fail("Key size is not set");
    }
    return new AesSivParameters(keySize, (OutputPrefixType) settings);
  }

  public KeyEntry getEntry(int i) {
    return (KeyEntry) ((List) contents).get(i);
  }

  public KeyEntry getPrimaryEntry() {
    return primary;
  }
}
