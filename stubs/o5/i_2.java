// Stand-in for the crypto library's HMAC output variant: a named value.
package o5;

public final class i_2 {
  private final String name;

  public i_2(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
