// Stand-in for the tasks library's completion source: b sets the task's result, once.
package c5;

public final class j_2 {
  public boolean complete;

  public Object result;

  public void b(Object result) {
    if (complete) {
      throw new IllegalStateException("Task is already complete");
    }
    this.result = result;
    complete = true;
  }
}
