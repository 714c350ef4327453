// Stand-in for the crypto library's secret key bytes (Tink's own is made only through a key access
// token): size() is their length.
package tink;

import com.google.crypto.tink.util.Bytes;

public final class SecretBytes {
  private final Bytes bytes;

  public SecretBytes(byte[] bytes) {
    this.bytes = Bytes.copyFrom(bytes);
  }

  public int size() {
    return bytes.size();
  }
}
