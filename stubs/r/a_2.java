// Stand-in for the support library's activity compat: d0 asks the activity for the permissions under a request code.
package r;

import android.app.Activity;

public final class a_2 {
  public static void d0(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
