// Stand-in for the crypto library's AEAD parameter variants: TINK, CRUNCHY, NO_PREFIX.
package tink;

public final class AeadVariant {
  public static final AeadVariant TINK = new AeadVariant("TINK");
  public static final AeadVariant CRUNCHY = new AeadVariant("CRUNCHY");
  public static final AeadVariant NO_PREFIX = new AeadVariant("NO_PREFIX");

  private final String name;

  private AeadVariant(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
