// Stand-in for Flutter's method call: the method name and its arguments (a map, or null).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;

  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The argument under key; null when there are no arguments. */
  public final Object argument(String key) {
    if (arguments == null) {
      return null;
    }
    if (arguments instanceof Map) {
      return ((Map) arguments).get(key);
    }
    throw new ClassCastException(arguments.getClass().getName() + " is not a map of arguments");
  }
}
