// Stand-in for the standard library's int range iterator; hasNext is a field as well as the method.
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntSpanIterator implements Iterator<Integer> {
  public boolean hasNext;

  private int next;

  private final int end;

  public IntSpanIterator(int start, int end) {
    this.next = start;
    this.end = end;
    this.hasNext = start < end;
  }

  public int nextInt() {
    if (!hasNext) {
      throw new NoSuchElementException();
    }
    int value = next++;
    hasNext = next < end;
    return value;
  }

  @Override
  public boolean hasNext() {
    return hasNext;
  }

  @Override
  public Integer next() {
    return nextInt();
  }
}
