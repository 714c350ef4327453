// Stand-in for the crypto library's key parser: a is the serialization type it reads.
package n5;

public class b_2 {
  public final Class<?> a;

  public b_2(Class<?> serializationType) {
    this.a = serializationType;
  }
}
