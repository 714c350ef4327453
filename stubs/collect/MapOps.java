// Stand-in for the standard library's mapCapacity: a hash map's capacity for an expected size.
package collect;

public final class MapOps {
  public static int mapCapacity(int expectedSize) {
    if (expectedSize < 3) {
      return expectedSize + 1;
    }
    return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
  }
}
