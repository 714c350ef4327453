// Stand-in for the secure-storage plug-in's options: the preferences name (b) and the reset-on-error flag (d).
package c7;

public final class k_2 {
  public final boolean d;
  private final String preferencesName;

  public k_2(String preferencesName, boolean resetOnError) {
    this.preferencesName = preferencesName;
    this.d = resetOnError;
  }

  public String b() {
    return preferencesName;
  }
}
