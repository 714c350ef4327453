// Stand-in for Flutter's activity-result listener: true when it claims the result.
package t7;

import android.content.Intent;

public interface r_2 {
  boolean onActivityResult(int requestCode, int resultCode, Intent returned);
}
