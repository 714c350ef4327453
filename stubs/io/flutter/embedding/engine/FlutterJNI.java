// Stand-in for the Flutter engine's native bridge: a(message) hands a log line to the engine's log, here tag "flutter".
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
  public static void a(String message) {
    Log.i("flutter", message);
  }
}
