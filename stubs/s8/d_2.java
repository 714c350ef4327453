// Stand-in for the Kotlin runtime's class reference: it wraps a Java class; d(value) is an instance check.
package s8;

public final class d_2 {
  public final Class<?> javaClass;

  public d_2(Class<?> javaClass) {
    this.javaClass = javaClass;
  }

  public boolean d(Object value) {
    return javaClass.isInstance(value);
  }
}
