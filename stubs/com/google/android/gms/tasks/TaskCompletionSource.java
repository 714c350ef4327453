// Stand-in for the tasks library's TaskCompletionSource: setResult sets the task's result, once.
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
  public boolean complete;

  public Object result;

  public void setResult(Object result) {
    if (complete) {
      throw new IllegalStateException("Task is already complete");
    }
    this.result = result;
    complete = true;
  }
}
