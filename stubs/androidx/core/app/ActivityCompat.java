// Stand-in for the support library's ActivityCompat: requestPermissions asks the activity for the permissions under a request code.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
