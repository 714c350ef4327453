// Stand-in for the secure-storage plug-in's cipher type: b encrypts, e decrypts, c(context) deletes the key.
package d7;

import android.content.Context;
import java.security.GeneralSecurityException;

public interface e_2 {
  byte[] b(byte[] input) throws GeneralSecurityException;

  byte[] e(byte[] data) throws GeneralSecurityException;

  void c(Context context);
}
