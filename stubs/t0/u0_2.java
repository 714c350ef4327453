// Stand-in for the shrinker's ordinal helper: kinds are numbered from 1, b(kind) gives the 0-based index.
package t0;

public final class u0_2 {
  public static int b(int kind) {
    return kind - 1;
  }
}
