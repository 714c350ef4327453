// Stand-in for the crypto library's registry index: a pair of classes, equal when both are equal.
package n5;

import java.util.Objects;

public final class g0_2 {
  private final Class<?> first;
  private final Class<?> second;

  public g0_2(Class<?> first, Class<?> second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof g0_2
        && ((g0_2) other).first.equals(first)
        && ((g0_2) other).second.equals(second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return first.getSimpleName() + " with serialization type: " + second.getSimpleName();
  }
}
