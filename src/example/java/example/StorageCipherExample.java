/*
 * Builds a SecureStorageCipher with an RSA public-key cipher standing in for the key wrapper. It
 * seals and opens two values and prints each one in hex and then back as text. Finally it counts
 * the entries in the shared preferences of the name given to StorageOptions, once before deleteKey
 * and once after.
 */
package example;

import android.content.Context;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.util.HexFormat;
import javax.crypto.Cipher;
import zallevik.SecureStorageCipher;

/** The storage cipher role: an RSA key pair plays the keystore's part of wrapping the AES key. */
public final class StorageCipherExample {
  public static void run(Context context, PrintStream out) {
    try {
      Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      // The key pair is generated fresh on each run and only its public half is kept, so the wrap
      // cipher can encrypt but nothing here can unwrap.
      wrap.init(Cipher.ENCRYPT_MODE, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
      SecureStorageCipher storage =
          new SecureStorageCipher(context, wrap, new securestorage.StorageOptions("StorageCipherExample", false));
      for (String value : new String[] {"first value", "second value"}) {
        byte[] sealed = storage.encrypt(value.getBytes(StandardCharsets.UTF_8));
        out.println("encrypted \"" + value + "\": " + HexFormat.of().formatHex(sealed));
        out.println("decrypted: " + new String(storage.decrypt(sealed), StandardCharsets.UTF_8));
      }
      // This counts entries in the preferences file that shares its name with the StorageOptions
      // above.
      out.println("stored entries: " + context.getSharedPreferences("StorageCipherExample", Context.MODE_PRIVATE).getAll().size());
      storage.deleteKey(context);
      out.println("stored entries after deleteKey(context): "
          + context.getSharedPreferences("StorageCipherExample", Context.MODE_PRIVATE).getAll().size());
    } catch (GeneralSecurityException e) {
      // Checked security exceptions from cipher setup or use are rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
