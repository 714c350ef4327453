// Stand-in for the standard library's int range: start up to end, end excluded.
package ranges;

import java.util.Iterator;

public final class IntSpan implements Iterable<Integer> {
  public final int start;

  public final int end;

  public IntSpan(int start, int end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public Iterator<Integer> iterator() {
    return new IntSpanIterator(start, end);
  }
}
