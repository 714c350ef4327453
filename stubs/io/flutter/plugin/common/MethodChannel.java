// Stand-in for Flutter's method channel; only its reply type is used: success, error (code,
// message, details) or not implemented.
package io.flutter.plugin.common;

public final class MethodChannel {
  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
