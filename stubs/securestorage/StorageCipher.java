// Stand-in for the secure-storage plug-in's cipher type: encrypt, decrypt, and deleteKey(context).
package securestorage;

import android.content.Context;
import java.security.GeneralSecurityException;

public interface StorageCipher {
  byte[] encrypt(byte[] input) throws GeneralSecurityException;

  byte[] decrypt(byte[] data) throws GeneralSecurityException;

  void deleteKey(Context context);
}
