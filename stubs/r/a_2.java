// Compile-only stand-in (DispatchRunnable kind 4): the support library's permission request; the activity-flows issue replaces it.
package r;

import android.app.Activity;

public final class a_2 {
  public static void d0(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
