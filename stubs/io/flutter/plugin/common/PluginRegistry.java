// Stand-in for Flutter's plug-in registry; only its activity-result listener is used: true when it
// claims the result.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent returned);
  }
}
