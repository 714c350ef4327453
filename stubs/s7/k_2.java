// Stand-in for Flutter's method-call reply: success, error (code, message, details) or not implemented.
package s7;

public interface k_2 {
  void a(Object result);

  void b(String code, String message, Object details);

  void c();
}
