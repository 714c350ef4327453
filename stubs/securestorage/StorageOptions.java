// Stand-in for the secure-storage plug-in's options: the preferences name and the reset-on-error flag.
package securestorage;

public final class StorageOptions {
  public final boolean resetOnError;
  private final String preferencesName;

  public StorageOptions(String preferencesName, boolean resetOnError) {
    this.preferencesName = preferencesName;
    this.resetOnError = resetOnError;
  }

  public String getPreferencesName() {
    return preferencesName;
  }
}
