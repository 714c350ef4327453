// Stand-in for the fragment library's FragmentManager: its fragment store c, and J(level) for logging.
package t0;

import android.util.Log;
import zallevik.SecureStorageCipher;

public class i0_2 {
  public final SecureStorageCipher c = new SecureStorageCipher(14);

  public static boolean J(int level) {
    return Log.isLoggable("FragmentManager", level);
  }
}
