// Stand-in for the fragment library's FragmentManager: its fragment store c, and isLoggingEnabled(level).
package androidx.fragment.app;

import android.util.Log;
import zallevik.SecureStorageCipher;

public class FragmentManager {
  public final SecureStorageCipher c = new SecureStorageCipher(14);

  public static boolean isLoggingEnabled(int level) {
    return Log.isLoggable("FragmentManager", level);
  }
}
