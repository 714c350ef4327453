// Stand-in for the crypto library's key serializer: a is the serialization type it writes.
package n5;

public class q_2 {
  public final Class<?> a;

  public q_2(Class<?> serializationType) {
    this.a = serializationType;
  }
}
