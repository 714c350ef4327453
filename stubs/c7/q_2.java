// Stand-in for the secure-storage plug-in's result callback: a(result) on success, d(error) on failure.
package c7;

public interface q_2 {
  void a(Object result);

  void d(Exception error);
}
