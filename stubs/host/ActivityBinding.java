// Stand-in for the Flutter engine's activity binding: hands the activity's results and permission results to the plug-ins' listeners.
package host;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

public final class ActivityBinding {
  private final List<ActivityResultListener> resultListeners = new ArrayList<>();

  private final List<PermissionsListener> permissionsListeners = new ArrayList<>();

  /** A listener for permission results: true when it claims the result. */
  public interface PermissionsListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  public void addActivityResultListener(ActivityResultListener listener) {
    resultListeners.add(listener);
  }

  public void addRequestPermissionsResultListener(PermissionsListener listener) {
    permissionsListeners.add(listener);
  }

  /** Offers the result to each listener in turn until one claims it; whether one did. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    for (ActivityResultListener listener : resultListeners) {
      if (listener.onActivityResult(requestCode, resultCode, data)) {
        return true;
      }
    }
    return false;
  }

  /** Offers the permission result to each listener in turn until one claims it; whether one did. */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (PermissionsListener listener : permissionsListeners) {
      if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
        return true;
      }
    }
    return false;
  }
}
