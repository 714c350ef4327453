// Stand-in for the standard library's pair: first f, second g, equal by both.
package e8;

import java.util.Objects;

public final class c_2 {
  public final Object f;

  public final Object g;

  public c_2(Object first, Object second) {
    this.f = first;
    this.g = second;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof c_2 && Objects.equals(f, ((c_2) other).f) && Objects.equals(g, ((c_2) other).g);
  }

  @Override
  public int hashCode() {
    return Objects.hash(f, g);
  }
}
