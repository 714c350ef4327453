/*
 * Named output prefix kinds; AesSivParameters compares them by reference, so code must use the
 * shared TINK, CRUNCHY and NO_PREFIX objects.
 */
package app.aessiv;

public final class OutputPrefixType {
  public final String name;

  public OutputPrefixType(String name) {
    this.name = name;
  }

  public static final OutputPrefixType TINK = new OutputPrefixType("TINK");

  public static final OutputPrefixType CRUNCHY = new OutputPrefixType("CRUNCHY");

  public static final OutputPrefixType NO_PREFIX = new OutputPrefixType("NO_PREFIX");

  @Override
  public String toString() {
    return name;
  }
}
