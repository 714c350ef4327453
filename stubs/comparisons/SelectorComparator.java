// Stand-in for the standard library's compareBy: compares by each selector's value in turn, nulls first.
package comparisons;

import functions.UnaryFunction;

import java.util.Comparator;

public final class SelectorComparator implements Comparator<Object> {
  private final UnaryFunction[] selectors;

  public SelectorComparator(UnaryFunction[] selectors) {
    this.selectors = selectors;
  }

  @Override
  public int compare(Object a, Object b) {
    for (UnaryFunction selector : selectors) {
      Comparable x = (Comparable) selector.invoke(a);
      Comparable y = (Comparable) selector.invoke(b);
      int result = x == y ? 0 : x == null ? -1 : y == null ? 1 : x.compareTo(y);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
}
