// Stand-in for the lifecycle library's ViewModel factory. A creation method that a factory leaves out
// fails with AbstractMethodError, as in a factory built against an older library.
package androidx.lifecycle;

public interface w0_2 {
  default u0_2 d(s8.d_2 modelClass, w0.b_2 extras) {
    throw new AbstractMethodError("create(KClass, CreationExtras)");
  }

  default u0_2 e(Class<?> modelClass, w0.b_2 extras) {
    throw new AbstractMethodError("create(Class, CreationExtras)");
  }

  u0_2 a(Class<?> modelClass);
}
