// Stand-in for the standard library's triple: three values, equal by all three.
package tuples;

import java.util.Objects;

/**
 * Lacks toString, so it prints as Object does, unlike Kotlin's Triple, which prints (first,
 * second, third).
 */
public final class ValueTriple {
  public final Object first;

  public final Object second;

  public final Object third;

  public ValueTriple(Object first, Object second, Object third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ValueTriple)) {
      return false;
    }
    ValueTriple that = (ValueTriple) other;
    return Objects.equals(first, that.first) && Objects.equals(second, that.second) && Objects.equals(third, that.third);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second, third);
  }
}
