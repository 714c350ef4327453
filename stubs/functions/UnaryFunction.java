// Stand-in for the standard library's one-argument function type.
package functions;

public interface UnaryFunction {
  Object invoke(Object value);
}
