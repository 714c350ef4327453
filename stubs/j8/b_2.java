// Stand-in for the Kotlin runtime's class mapping: C(reference) gives the Java class.
package j8;

public final class b_2 {
  public static Class<?> C(s8.d_2 reference) {
    return reference.javaClass;
  }
}
